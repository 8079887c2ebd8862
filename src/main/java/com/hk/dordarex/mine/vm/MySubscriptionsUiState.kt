package com.hk.dordarex.mine.vm

import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.ui.binding.PageLoadState

/**
 * 我的订阅页面状态。
 */
data class MySubscriptionsUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String?,
    val items: List<WallpaperAlbumDetails>,
)
