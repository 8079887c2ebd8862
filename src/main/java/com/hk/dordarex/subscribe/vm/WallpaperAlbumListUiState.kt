package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.ui.binding.PageLoadState

/**
 * copy() shares the same mutable items list, so mutating it changes every copy.
 */
data class WallpaperAlbumListUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String = "",
    val items: MutableList<WallpaperAlbumDetails>,
)
