/*
 * Holds one album image's data: full, small and blurred image URLs, a start and end time, pixel
 * size, md5 and file size, and video info for live images.
 */
package com.hk.dordarex.api

/**
 * Only isLive is non-null with no default, and imageSizes, carousel and canSubscribe default to
 * null, so callers may omit them.
 */
data class WallpaperAlbumImageResp(
    val imageId: Int?,
    val imageUrl: String?,
    val smallUrl: String?,
    val startTime: Long?,
    val endTime: Long?,
    val imageHeight: Int?,
    val imageWidth: Int?,
    val isLive: Int,
    val liveInfo: VideoInfoResp?,
    val md5: String?,
    val fileSize: Long?,
    val blurUrl: String?,
    val desc: String?,
    val uniqueId: String?,
    val imageSizes: List<WallpaperImageSizeResp>? = null,

    val source: String?,
    val albumId: Int?,

    val carousel: Boolean? = null,//是否是轮播
    val canSubscribe: Int? = null,//是否可以订阅
)
