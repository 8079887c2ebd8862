package com.hk.dordarex.api

import app.wallpaper.album.SubscribeResult
import com.hk.melberio.AccountRepository
import config.notifyRemoteSyncBroadcast
import app.event.AlbumChangedEvent
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

/**
 * An operation of 1 means subscribe; any other value is reported as unsubscribed.
 */
internal suspend fun FlowCollector<Unit>.subscribeAlbumFlow(albumId: Int, operation: Int){
    val params = hashMapOf<String, Any?>(
        Pair("albumId", albumId),
        Pair("operate", operation),
    )
    AccountRepository.localCache.getAccountInfo()?.userId?.let {
        params.put("userId", it)
    }
    val resp = Repository.getService().subscribeWallpaper(
        params
    )
    val result = SubscribeResult(resp.updateTip, resp.showTips == true)
    // The tip is passed on only when showTips is true; null counts as false.
    val tips =
        when(result.showTips){
            true -> result.updateTip
            else -> ""
        }
    // The event and the sync broadcast are issued before emit.
    EventBus.getDefault().e(
        AlbumChangedEvent(
            albumId = albumId,
            updateTip = tips,
            subscribed = operation == 1
        )
    )
    notifyRemoteSyncBroadcast()
    emit(Unit)
}
