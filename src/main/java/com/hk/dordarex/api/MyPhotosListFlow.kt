/*
 * Fetches all of the user's images and emits them as one list of album images.
 */
package com.hk.dordarex.api

import app.wallpaper.album.toAlbumImage
import com.hk.dordarex.model.WallpaperAlbumImage
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<WallpaperAlbumImage>>.myPhotosListFlow(){
    val resp = WallpaperApi.getService().getAllImages(
        HashMap()
    )
    // A null imageList emits an empty list.
    val imageList = resp.imageList?.map { it.toAlbumImage(false, 99) } ?: listOf()
    emit(imageList)
}
