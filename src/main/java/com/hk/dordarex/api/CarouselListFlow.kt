/*
 * Sends one carousel request with an empty body and emits the images converted by toOfferImages,
 * requesting again on every collection.
 */
package com.hk.dordarex.api

import app.wallpaper.album.toOfferImages
import com.hk.dordarex.model.WallpaperAlbumImage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 获取轮播图片列表
 */
fun CarouselListFlow(): Flow<List<WallpaperAlbumImage>> {
    return flow {
        val resp = WallpaperApi.getService().getMyCarouselImages(hashMapOf<String, Any?>())
        emit(resp.toOfferImages())
    }
}
