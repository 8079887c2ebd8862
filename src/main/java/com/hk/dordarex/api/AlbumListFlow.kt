/*
 * Builds a cold flow that emits the first page of albums for one type and keeps results in
 * WallpaperApi.cache, keyed by typeId. Every network fetch overwrites that key.
 */
package com.hk.dordarex.api

import app.wallpaper.album.AlbumListResult
import app.wallpaper.album.toAlbumList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 根据typeId获取专辑列表第一页；forceRefresh为true时优先使用非空缓存
 */
fun AlbumListFlow(typeId: Int, forceRefresh: Boolean): Flow<AlbumListResult> {
    return flow {
        if (forceRefresh) {
            val cacheResp = WallpaperApi.cache[typeId]
            // An empty cached list counts as a miss, so the code goes on to a fresh request.
            if (cacheResp != null && cacheResp.albumList.isNotEmpty()) {
                emit(cacheResp)
                return@flow
            }
        }
        val requestBody = hashMapOf<String, Any>()
        requestBody.put("typeId", typeId)
        requestBody.put("pageIndex", 1)
        requestBody.put("pageSize", 20)
        val resp = WallpaperApi.getService().getAlbumList(requestBody)
        val result = resp.toAlbumList()
        WallpaperApi.cache[typeId] = result
        emit(result)
    }
}
