/*
 * Immutable page state holding the load state, optional status and date texts, and the tab and
 * banner lists.
 */
package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.WallpaperTab
import com.hk.dordarex.model.BannerItem
import com.hk.ui.binding.PageLoadState

data class WallpaperUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String?,
    val dateLabel: String?,
    val tabs: List<WallpaperTab>,
    val banners: List<BannerItem>,
)
