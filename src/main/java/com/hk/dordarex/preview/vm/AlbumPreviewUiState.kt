/*
 * Holds the lock-screen date, time and page text an album preview shows.
 */
package com.hk.dordarex.preview.vm

data class AlbumPreviewUiState(
    val showLockInfo: Boolean,
    val showControls: Boolean,
    val lockDateText: String,
    val lockTimeText: String,
    val pageIndicator: String
)
