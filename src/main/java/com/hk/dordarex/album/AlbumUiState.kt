/*
 * Immutable snapshot of album screen flags and labels, changed through data-class copy.
 */
package com.hk.dordarex.album

data class AlbumUiState(
    val manageMode: Boolean,
    val tutorialVisible: Boolean,
    val heroUploadLabel: String,
    val tutorialSubtitle: String,
    val manageLabel: String,
    val showSectionHeader: Boolean
)
