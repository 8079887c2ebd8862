/*
 * Immutable snapshot of the album screen; AlbumStateUpdater and ManageModeReducer derive each next
 * state from it through copy.
 */
package com.hk.dordarex.album.vm

import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.model.WallpaperAlbumImage

data class AlbumScreenUiState(
    val dataStatus: DataStatus,
    val items: List<WallpaperAlbumImage>,
    val selectedIds: Set<Int>,
    val manageMode: Boolean,
    val tutorialVisible: Boolean,
    val heroUploadLabel: String,
    val tutorialSubtitle: String,
    val manageLabel: String,
    val showSectionHeader: Boolean,
    val selectedCountText: String,
    val deleteEnabled: Boolean,
)
