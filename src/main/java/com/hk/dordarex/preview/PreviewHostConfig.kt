package com.hk.dordarex.preview

/**
 * Data class: configs with equal images, index, radius and fit flag compare equal.
 */
data class PreviewHostConfig(
    val images: List<PreviewData>,
    val initialIndex: Int,
    val cornerRadiusPx: Int,
    val imageShowFitCenter: Boolean,
)
