/*
 * Holds one snapshot of the search screen: the keyword, state, hint, results and control flags.
 */
package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.WallpaperAlbumDetails

data class WallpaperSearchUiState(
    val keyword: String,
    val viewState: WallpaperSearchViewState,
    val resultHint: String,
    val items: List<WallpaperAlbumDetails>,
    val submitEnabled: Boolean,
    val clearVisible: Boolean,
)
