/*
 * Holds everything the wallpaper preview draws: the lock-screen clock, description, bottom bar
 * mode, main action label and selection, and collect state.
 */
package com.hk.dordarex.preview.vm

data class WallpaperPreviewUiState(
    val showLockInfo: Boolean,
    val showControls: Boolean,
    val lockDateText: String,
    val lockTimeText: String,
    val description: String,
    val showDescription: Boolean,
    val bottomBarMode: WallpaperBottomBarMode,
    val mainActionText: String,
    val mainActionSelected: Boolean,
    val collected: Boolean,
    val collectContentDescription: String
)
