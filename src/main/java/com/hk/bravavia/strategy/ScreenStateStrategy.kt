/*
 * Picks which wallpapers to rotate through and sends them to the engine one at a time.
 * refreshSelection narrows the base list to valid items, keeping just the first with weight "2" if
 * there is one, otherwise all valid items, and if none the first raw item. findCurrentItem returns
 * the item after the last dispatched groupId, wrapping to the start. Screen-on dispatches that
 * item; screen-off only stores it. A Ticker built lazily reruns refreshSelection, and
 * onListChanged makes it run at once.
 */
package com.hk.bravavia.strategy

import app.base.ApplicationHolder
import app.media.MediaData
import com.hk.bravavia.core.manager.WallpaperEvent
import com.hk.bravavia.data.database.WallpaperResourceWithVariants
import com.hk.bravavia.util.Ticker

class ScreenStateStrategy : BaseWallpaperStrategy() {
    companion object {}

    // 没有可用壁纸时退回到第一个壁纸
    private val useFallbackWallpaper = true

    // 刷新间隔：1分钟
    private val refreshInterval = 60000L

    override fun onEvent(event: WallpaperEvent) {
        when (event) {
            WallpaperEvent.ScreenON -> dispatchCurrent()
            WallpaperEvent.ScreenOFF -> {
                // Stores the item that would show next without updating lastWallpaperId; a missing
                // variant gives an empty path.
                findCurrentItem()?.let {
                    val path = it.selectVariant(ApplicationHolder.application)?.path ?: ""
                    listener?.storeMedia(MediaData.fromUrl(path, it.resource.groupId, true, false))
                }
            }
            else -> {}
        }
    }

    override fun cleanup() {
        super.cleanup()
        // Removes every pending callback on the ticker's handler, including the scheduled tick.
        refreshTicker.handler.removeCallbacksAndMessages(null)
    }

    private val selectedList = mutableListOf<WallpaperResourceWithVariants>()
    private var lastWallpaperId: Int? = null
    private val refreshTicker by lazy {
        Ticker({ refreshSelection(true) }, refreshInterval)
    }

    override fun onListChanged() {
        val ticker = refreshTicker
        // Removing first leaves at most one pending tick, posted to run on the next handler pass.
        ticker.handler.removeCallbacks(ticker.tickRunnable)
        ticker.handler.postDelayed(ticker.tickRunnable, 0L)
    }

    override fun onWallpapersUpdated(
        oldList: MutableList<WallpaperResourceWithVariants>,
        newList: MutableList<WallpaperResourceWithVariants>
    ) {
        // With false, the selection is updated but nothing is dispatched unless nothing has been
        // sent yet.
        refreshSelection(false)
    }


    private fun refreshSelection(isScheduled: Boolean) {
        val downloadedList = wallpapers.filter { it.resource.isValid }
        // 优先只使用状态为 "2" 的第一个壁纸
        val newList = downloadedList.firstOrNull { info -> info.resource.weight == "2" }
            ?.let { mutableListOf(it) } ?: downloadedList.toMutableList()
        // The fallback reads wallpapers, not the valid list, so it can pick an item that failed
        // the isValid filter.
        if (newList.isEmpty() && useFallbackWallpaper) {
            wallpapers.firstOrNull()?.let { newList.add(it) }
        }
        // An unchanged selection dispatches only when nothing has been sent, so a scheduled tick
        // with the same list does not advance the rotation.
        if (newList == selectedList) {
            if (lastWallpaperId == null) dispatchCurrent()
        } else {
            newList.size.also { "刷新列表: $it" }
            selectedList.clear()
            selectedList.addAll(newList)
            if (isScheduled) dispatchCurrent()
        }
    }

    private fun findCurrentItem(): WallpaperResourceWithVariants? {
        if (selectedList.isEmpty()) return null
        // Gives -1 when lastWallpaperId is null or that item has left the selection.
        val currentIndex = selectedList.indexOfFirst { it.resource.groupId == lastWallpaperId }
        // With three items: last at index 0 gives 1, last at index 2 wraps to 0, not found gives
        // 0.
        val nextIndex = if (currentIndex != -1 && currentIndex + 1 < selectedList.size) {
            currentIndex + 1
        } else {
            0
        }
        return selectedList[nextIndex]
    }

    private fun dispatchCurrent() {
        findCurrentItem()?.let { current ->
            val id = current.resource.groupId
            val path = current.selectVariant(ApplicationHolder.application)?.path ?: ""
            dispatchEvent(MediaData.fromUrl(path, id, true, false))
            // Recorded after dispatch so the next call moves on to the following item.
            lastWallpaperId = id
        }
    }
}
