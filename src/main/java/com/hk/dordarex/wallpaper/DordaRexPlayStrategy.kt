/*
 * Keeps a queue built from the base strategy's wallpaper list and shows the items one by one
 * through dispatchEvent, logging exposure analytics for each. onListChanged starts things: it
 * registers the user-present receiver, a Wi-Fi network callback and this object itself, then arms
 * the switch mode; cleanup undoes these and empties the queue. The next wallpaper comes either on
 * screen-off in SCREEN_ON mode or from the Ticker at a fixed interval. isScreenOn is set false on
 * screen-off and true by UserPresentReceiver, and it decides whether a frame is sent blur-only.
 * When exactly five items remain, a sync is started, and a new list refills the queue through
 * onWallpapersUpdated.
 */
package com.hk.dordarex.wallpaper

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.ContextCompat
import app.base.ApplicationHolder
import app.event.AlbumChangedEvent
import app.event.DesktopBlurChangedEvent
import app.event.SwitchWallpaperTypeChangedEvent
import app.event.WpServiceStateChangeEvent
import app.media.MediaData
import app.prefs.AppSettings
import app.support.registerIfAbsent
import app.support.unregisterIfPresent
import app.wallpaper.album.DordaRexResource
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.dordarex.base.WallpaperSource
import com.hk.bravavia.core.manager.WallpaperEvent
import com.hk.bravavia.data.database.WallpaperResourceWithVariants
import com.hk.bravavia.strategy.BaseWallpaperStrategy
import com.hk.bravavia.sync.PeriodicSyncStrategy
import com.hk.bravavia.sync.SyncStrategy
import com.hk.bravavia.util.Ticker
import com.hk.bravavia.util.isKeyguardLocked
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Plays cloud wallpapers from a queue, advancing on screen-off or on a timer according to
 * AppSettings.switchWallpaperType, and asks for a sync when the queue runs low.
 */
class DordaRexPlayStrategy : BaseWallpaperStrategy() {

    /**
     * Shared by all instances. cleanup resets lastWallpaperId but leaves both lists, which grow in
     * step: one pair is added per shown wallpaper whose ids are both non-zero.
     */
    companion object {
        // 当前展示的壁纸ID
        var lastWallpaperId: Int? = null
        // 已展示壁纸的ID与专辑ID
        val reportedWallpaperIds = CopyOnWriteArrayList<Int>()
        val reportedAlbumIds = CopyOnWriteArrayList<Int>()
    }

    var currentItem: DordaRexResource? = null
    var isScreenOn = false
    /**
     * Guard so that only one sync runs at a time; it is set before the launch and reset in
     * finally.
     */
    internal var isFetching = false
    private val syncListener = DordaRexSyncStrategy(this)

    private var connectivityManager: ConnectivityManager? = null

    /**
     * Calls playNext on each tick. Because it is lazy, cleanup's access to ticker.handler creates
     * it even if it never ran.
     */
    val ticker by lazy {
        Ticker({ playNext() }, 0L)
    }

    /**
     * A concurrent queue, because playNext runs from the ticker, from coroutines and from
     * main-thread event handlers. Polled items are removed, so each loaded list is shown once.
     */
    private val queue = ConcurrentLinkedQueue<DordaRexResource>()

    var isFirstNetworkCallback = true

    /**
     * Only ScreenOFF is handled. In SCREEN_ON mode with items left, the next wallpaper is shown;
     * otherwise the current one is re-sent with onlyBlur false for the lock screen.
     */
    override fun onEvent(event: WallpaperEvent) {
            if (event == WallpaperEvent.ScreenOFF) {
                isScreenOn = false
                if (AppSettings.switchWallpaperType == SwitchWallpaperType.SCREEN_ON && queue.isNotEmpty()) {
                    playNext()
                } else {
                    currentItem?.apply {
                        dispatchEvent(
                            MediaData.MediaDataFactory
                                .fromResource(originalResource)
                                .copy(
                                    onlyBlur = false
                                )
                        )
                    }
                }
            }
    }

    /**
     * Each unregister is wrapped because unregistering a receiver or callback that was not
     * registered throws. Dropping the handler's pending messages stops playNext from firing after
     * teardown.
     */
    override fun cleanup() {
        this.unregisterIfPresent()
        super.cleanup()
        lastWallpaperId = null
        EventBus.getDefault().post(WpServiceStateChangeEvent(false))
        try {
            ApplicationHolder.application.unregisterReceiver(userPresentReceiver)
        }catch (_: Exception){

        }
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        }catch (_: Exception) {

        }
        ticker.handler.removeCallbacksAndMessages(null)
        queue.clear()
    }

    /**
     * Re-sends the current wallpaper, blur-only when the screen is on and desktop blur is enabled;
     * does nothing if nothing has been shown yet.
     */
    fun refreshCurrentWallpaper() {
        currentItem?.apply {
            val data = MediaData.MediaDataFactory
                .fromResource(originalResource)
            dispatchEvent(data.copy(
                onlyBlur = isScreenOn && AppSettings.desktopBlur
            ))
        }
    }

    override fun getSyncManager(): SyncStrategy {
       return syncListener
    }

    override fun onListChanged() {
        EventBus.getDefault().post(WpServiceStateChangeEvent(true))
        // The screen counts as on when the keyguard is not locked.
        isScreenOn = ApplicationHolder.application.isKeyguardLocked.not()
        try {
            ContextCompat.registerReceiver(
                ApplicationHolder.application,
                userPresentReceiver,
                IntentFilter(Intent.ACTION_USER_PRESENT),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (_: Exception) {

        }
        try {
            connectivityManager =ApplicationHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // The callback is limited to networks with Wi-Fi transport.
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
        }catch (_: Exception) {

        }
        this.registerIfAbsent()
        // With resetOnly false, SCREEN_ON mode shows the first item at once, and the timed modes
        // schedule without cancelling.
        scheduleTimer(AppSettings.switchWallpaperType,false)
    }

    override fun onWallpapersUpdated(oldList: MutableList<WallpaperResourceWithVariants>, newList: MutableList<WallpaperResourceWithVariants>) {
        // Replaces whatever was left with the whole list, each item tagged with its index, then
        // shows the first in a coroutine. An empty list leaves the queue and the current item
        // untouched.
        wallpapers.mapIndexed { index, it ->
            DordaRexResource(index, it)
        }.takeIf {
            it.isNotEmpty()
        }?.apply {
            queue.clear()
            queue.addAll(this)
            queue.size
            launch {
                playNext()
            }
        }
    }

    fun playNext() {
        queue.size
        // An empty queue makes this a no-op, so the last wallpaper stays until a refill.
        queue.poll()?.apply {
            var wallpaper: WallpaperResourceWithVariants? = originalResource
            val resource = wallpaper?.resource
            val region = resourceEntity
            val mediaData = MediaData.MediaDataFactory
                .fromResource(originalResource)
                .copy(
                    onlyBlur = isScreenOn && AppSettings.desktopBlur
                )

            mediaData.list.size
            mediaData.list.forEach { component ->
                val matchedVariant = component.variants.firstOrNull {
                    (it.path.trim()) == component.path || (it.resUrl) == component.url
                }
                component.scaleType.toString()
                component.variants.size
            }
            dispatchEvent(mediaData)
            // 常规事件上报
            val wallpaperId: String = resource?.groupId?.takeIf { it !=0 }?.toString()?:"default"
            val albumId: String = resource?.albumId?.takeIf { it.isNotBlank() && it!="0" }?:"default"
            val map = DordaRexAnalytics.buildParams(wallpaperId, albumId)
            DordaRexAnalytics.logEvent("lockscreen_expose", map)
            // A second event for each source type, in addition to the general exposure event.
            DordaRexAnalytics.logEvent(
                when(source) {
                    WallpaperSource.SUBSCRIBE -> "lockscreen_expose_type_0"
                    WallpaperSource.CUSTOM -> "lockscreen_expose_type_3"
                    WallpaperSource.CLUB -> "lockscreen_expose_type_4"
                    WallpaperSource.REGION -> "lockscreen_expose_type_2"
                    WallpaperSource.ALBUM -> "lockscreen_expose_type_1"
                }, map)
            currentItem = this

            // 记录当前展示的壁纸
            val currentWpId = region.groupId
            val currentAlbumId = region.albumId
            lastWallpaperId = currentWpId
            if (currentWpId != 0) {
                // 记录已展示的壁纸ID与专辑ID
                try {
                    // A non-numeric album id throws in toInt, and that pair is then skipped.
                    if (currentAlbumId.toInt() != 0) {
                        reportedWallpaperIds.add(currentWpId)
                        reportedAlbumIds.add(currentAlbumId.toInt())
                    }
                } catch (_: Exception) {
                }
            }
            // 只要队列中剩余的数量达到缓冲阈值且未在拉取中，就启动一次拉取
            if (!isFetching && queue.size == (5)) {
                queue.size
                if (!isFetching) {
                    // 提前立刻置位，避免连续多次调用重复发请求
                    isFetching = true
                    // Runs the sync off the main thread. Failures are swallowed, and finally
                    // clears the flag so the threshold can trigger again. If syncListener is not a
                    // PeriodicSyncStrategy, the call is skipped.
                    launch(Dispatchers.IO) {
                        try {
                            (syncListener as? PeriodicSyncStrategy)?.invokeStrategy(ApplicationHolder.application)
                        } catch (_: Exception) {
                        } finally {
                            isFetching = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on first use, when onListChanged registers it.
     */
    private val userPresentReceiver by lazy {
        UserPresentReceiver(this)
    }

    /**
     * resetOnly true, from a settings change, clears pending ticks and does not switch at once in
     * SCREEN_ON mode. Timed modes use milliseconds, for example 15*60*1000 = 900000.
     */
    fun scheduleTimer(type: SwitchWallpaperType, resetOnly:Boolean) {
        type.name
        if (resetOnly) {
            ticker.handler.removeCallbacksAndMessages(null)
        }
        when(type) {
            SwitchWallpaperType.SCREEN_ON -> if (!resetOnly) playNext()
            SwitchWallpaperType.EVERY_15MIN -> scheduleNext(15 * 60 * 1000L, resetOnly)
            SwitchWallpaperType.EVERY_30MIN -> scheduleNext(30*60*1000L, resetOnly)
            SwitchWallpaperType.EVERY_60MIN -> scheduleNext(60*60*1000L, resetOnly)
            SwitchWallpaperType.EVERY_DAY -> scheduleNext(24*60*60*1000L, resetOnly)
        }
    }

    private val networkCallback =NetworkAvailableCallback(this)


    /**
     * With next true, the ticker is cancelled before the new interval is scheduled.
     */
    private fun scheduleNext(time: Long, next: Boolean) {
        if (next) {
            ticker.cancel()
        }
        ticker.schedule(time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumSubscribeChanged(event: AlbumChangedEvent) {
        // On unsubscribe, queued items from that album are dropped, and the current item is marked
        // selected if it belongs to that album; it stays on screen.
        if (!event.isSubscribed) {
            val albumId = event.id.toString()
            this.queue.removeIf {
                it.originalResource.resource.albumId == (albumId)
            }
            this.currentItem?.apply {
                if ((this.originalResource.resource.albumId == albumId)) {
                    selected = true
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDesktopBlurChanged(event: DesktopBlurChangedEvent) {
        // Takes the new blur flag from the event rather than from AppSettings.
        currentItem?.apply {
            val data = MediaData.MediaDataFactory
                .fromResource(originalResource)
            dispatchEvent(data.copy(
                onlyBlur = isScreenOn && event.enabled
            ))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchWallpaperTypeChanged(event: SwitchWallpaperTypeChangedEvent) {
        // resetOnly true clears existing ticks before the new mode takes effect.
        scheduleTimer(type = event.type,true)
    }

}
