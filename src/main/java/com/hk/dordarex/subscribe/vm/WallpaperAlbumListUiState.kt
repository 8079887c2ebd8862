package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.ui.binding.PageLoadState

/**
 * copy() shares the same items list between copies.
 */
data class WallpaperAlbumListUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String = "",
    val items: List<WallpaperAlbumDetails>,
)
