/*
 * Searches albums by the keyword as given and emits the response converted with toAlbumList.
 */
package com.hk.dordarex.api

import app.wallpaper.album.AlbumListResult
import app.wallpaper.album.toAlbumList
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<AlbumListResult>.searchAlbumListFlow(keyword: String){
    val resp = WallpaperApi.getService().searchAlbum(
        hashMapOf(
            Pair("keyword", keyword),
        )
    )
    emit(resp.toAlbumList())
}
