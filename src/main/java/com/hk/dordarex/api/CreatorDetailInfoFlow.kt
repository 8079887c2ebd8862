/*
 * Fetches one creator's profile and turns the response into a CreatorDetailInfo. Each missing text
 * field becomes an empty string and each missing list becomes an empty list before mapping.
 */
package com.hk.dordarex.api

import app.wallpaper.album.toAlbumDetails
import app.wallpaper.album.toAlbumImage
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.model.CreatorDetailInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 根据creatorId请求壁纸创作人详情
 */
fun CreatorDetailInfoFlow(creatorId: Int): Flow<CreatorDetailInfo> {
    return flow {
        val resp = WallpaperApi.getService().getCreatorInfo(hashMapOf<String, Any>("creatorId" to creatorId))
        // A null result makes the flow fail with NullPointerException instead of emitting.
        val creator = resp.result!!
        val albumName = creator.albumName ?: ""
        val albumUrl = creator.albumUrl ?: ""
        val description = creator.description ?: ""
        // A missing albumType is passed to AlbumType.fromValue as -1.
        val albumType = AlbumType.fromValue(creator.albumType ?: -1)
        val creatorAlbums = (creator.creatorAlbums ?: arrayListOf()).map { it.toAlbumDetails() }
        // Every image is mapped as unsubscribed with albumType 99, which cannot be subscribed.
        val albumImages = (creator.albumImages ?: arrayListOf()).map { it.toAlbumImage(isSubscribe = false, albumType = 99) }
        val creatorDetailInfo = CreatorDetailInfo(creatorId, albumName, albumUrl, description, albumType, creatorAlbums, albumImages)
        emit(creatorDetailInfo)
    }
}
