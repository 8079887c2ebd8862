package com.hk.dordarex.subscribe.vm

import com.hk.ui.binding.PageLoadState

/**
 * No field has a default, so every value must be given on construction. Updates go through copy.
 */
data class WallpaperUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String?,
    val dateLabel: String?,
    val tabs: List<WallpaperCategoryTab>,
    val banners: List<WallpaperBannerUi>,
)
