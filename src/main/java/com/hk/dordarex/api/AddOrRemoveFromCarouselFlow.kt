/*
 * Sends the image id and operate code to the setWallpaper service call and emits its response to
 * the collector. For codes 20 and 21 it first posts an ImageCollectedChangedEvent on the default
 * EventBus.
 */
package com.hk.dordarex.api

import app.event.ImageCollectedChangedEvent
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

internal class AddOrRemoveFromCarouselFlow(private val imageId: Int, private val operate: Int) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val params = kotlin.collections.hashMapOf<String, Any>(kotlin.Pair("imageId", imageId), kotlin.Pair("operate", operate))
        val resp = WallpaperApi.getService().setWallpaper(params)
        // Operations 20 and 21 change the collected state of the image
        if (operate == 20 || operate == 21) {
            // The event gets true for code 20 and false for 21.
            EventBus.getDefault()
                .post(ImageCollectedChangedEvent(imageId, operate == 20))
        }
        collector.emit(resp)
    }
}
