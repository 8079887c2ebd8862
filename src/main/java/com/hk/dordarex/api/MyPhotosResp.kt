package com.hk.dordarex.api

/**
 * 我的照片响应
 */
data class MyPhotosResp(
    val imageList: List<WallpaperAlbumImageResp>?
)
