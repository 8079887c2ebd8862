/*
 * Sends a subscribe request for an album, posts an AlbumChangedEvent to the default EventBus,
 * calls notifyRemoteSyncBroadcast, then emits Unit.
 */
package com.hk.dordarex.api

import app.wallpaper.album.SubscribeResult
import com.hk.melberio.AccountRepository
import config.notifyRemoteSyncBroadcast
import app.event.AlbumChangedEvent
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

internal suspend fun FlowCollector<Unit>.subscribeAlbumFlow(albumId: Int, operation: Int){
    val params = hashMapOf<String, Any?>(
        Pair("albumId", albumId),
        Pair("operate", operation),
    )
    AccountRepository.localCache.getPersistedAccount()?.userId?.let {
        params.put("userId", it)
    }
    val resp = WallpaperApi.getService().subscribeWallpaper(
        params
    )
    // The tip is passed on only when showTips is true; false or null leave it empty.
    val result = SubscribeResult(resp.getUpdateTip(), resp.showTips == true)
    val tips =
        when(result.showTips){
            true -> result.updateTip
            else -> ""
        }
    // Only operation 1 marks the album subscribed; any other value marks it unsubscribed.
    EventBus.getDefault().post(
        AlbumChangedEvent(
            id = albumId,
            isSubscribed = operation == 1,
            updateTip = tips
        )
    )
    notifyRemoteSyncBroadcast()
    emit(Unit)
}
