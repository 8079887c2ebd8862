/*
 * Describes one preview launch: its type, the view to animate from, the images, the starting index
 * and optional extras.
 */
package com.hk.dordarex.preview

import com.hk.dordarex.model.WallpaperAlbumImage

import android.os.Bundle
import android.view.View

data class PreviewLaunchRequest(
    val type: PreviewType,
    val sharedView: View,
    val images: List<WallpaperAlbumImage>,
    val initialIndex: Int,
    val extras: Bundle? = null,
)
