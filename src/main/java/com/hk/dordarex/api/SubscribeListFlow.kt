/*
 * Fetches the subscribed album list and emits each item converted by toAlbumDetails.
 */
package com.hk.dordarex.api

import app.wallpaper.album.WallpaperAlbumDetails
import app.wallpaper.album.toAlbumDetails
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<WallpaperAlbumDetails>>.subscribeListFlow(){
    val resp = WallpaperApi.getService().getSubscribeList(HashMap())
    // A null result emits an empty list.
    val result = resp.result ?: listOf()
    emit(result.map(WallpaperAlbumDetailsItem::toAlbumDetails))
}
