/*
 * Wraps a single album image in its own immutable value type.
 */
package com.hk.dordarex.creator

import com.hk.dordarex.model.WallpaperAlbumImage

data class CreatorWallpaper(
    val image: WallpaperAlbumImage,
)
