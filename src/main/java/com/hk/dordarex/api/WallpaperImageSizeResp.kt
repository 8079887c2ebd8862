/*
 * Describes one extra size of an image; fileSize and md5 default to null.
 */
package com.hk.dordarex.api

data class WallpaperImageSizeResp(
    val imageWidth: Int?,
    val imageHeight: Int?,
    val imageUrl: String?,
    val fileSize:Long? = null,
    val md5: String? = null
)
