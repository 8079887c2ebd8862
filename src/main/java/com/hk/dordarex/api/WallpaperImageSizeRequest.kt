/*
 * Holds the width and height of a wallpaper image size request.
 */
package com.hk.dordarex.api

data class WallpaperImageSizeRequest(
    val width: Int,
    val height: Int,
)
