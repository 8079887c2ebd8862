/*
 * Immutable settings for a preview host: images, starting index, corner radius in pixels and
 * fit-center flag.
 */
package com.hk.dordarex.preview

import com.hk.dordarex.model.WallpaperAlbumImage

data class PreviewHostConfig(
    val images: List<WallpaperAlbumImage>,
    val initialIndex: Int,
    val cornerRadiusPx: Int,
    val imageShowFitCenter: Boolean,
)
