/*
 * Immutable snapshot of the creator page: load state, status text, grid rows and their wallpapers.
 */
package com.hk.dordarex.creator

import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.ui.binding.PageLoadState

data class CreatorDetailUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String?,
    val items: List<CreatorItem>,
    val wallpapers: List<WallpaperAlbumImage>,
)
