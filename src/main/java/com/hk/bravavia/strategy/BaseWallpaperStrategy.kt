/*
 * Keeps a main-thread copy of the wallpaper list read from the database and forwards media to the
 * bound engine listener. start launches a reload that also enqueues periodic sync work, then
 * registers a receiver whose two actions either reload again or only enqueue sync. Reloads run one
 * at a time: query on IO, then compare and swap the list on Main, call onWallpapersUpdated, and
 * optionally onListChanged. cleanup unregisters the receiver, clears sync strategy, listener and
 * list, and cancels the scope so pending reloads stop.
 */
package com.hk.bravavia.strategy

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.base.ApplicationHolder
import app.media.MediaData
import com.hk.bravavia.core.manager.WallpaperEvent
import com.hk.bravavia.data.database.WallpaperResourceWithVariants
import com.hk.bravavia.data.provider.WallpaperResourceProvider
import com.hk.bravavia.service.AbstractDynamicWallpaperService
import com.hk.bravavia.sync.PeriodicSyncStrategy
import com.hk.bravavia.sync.SyncStrategy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import contract.StrategyListener
import contract.WallpaperStrategy

abstract class BaseWallpaperStrategy : WallpaperStrategy, CoroutineScope {
    companion object {}

    /**
     * SupervisorJob keeps one failed reload from cancelling the others; Main makes list changes
     * and listener calls run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    final override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Replaced in place rather than reassigned, so subclasses reading it always see the latest
     * reload.
     */
    val wallpapers = mutableListOf<WallpaperResourceWithVariants>()
    var listener: StrategyListener? = null

    abstract fun onListChanged()

    private val receiver by lazy { WallpaperActionReceiver(this) }

    // 初始化 SyncManager
    private val lazySyncManager: PeriodicSyncStrategy by lazy {
        PeriodicSyncStrategy(this)
    }
    /**
     * Reading the lazy value in this initialiser creates the PeriodicSyncStrategy as soon as the
     * strategy is constructed.
     */
    private val currentSyncManager: PeriodicSyncStrategy = lazySyncManager

    // 串行化数据库同步
    private val syncMutex = Mutex()

    override fun onEvent(event: WallpaperEvent) {}

    final override fun bind(engine: AbstractDynamicWallpaperService.DynamicEngine?) {
        listener = engine
    }

    final override fun start(context: Context) {
        syncFromDatabase(true)
        val filter = IntentFilter().apply {
            addAction("action_notify_sync_from_DB")
            addAction("action_notify_sync_from_remote")
        }
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(ApplicationHolder.application, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun cleanup() {
        // unregisterReceiver throws if start never registered it; swallowing that lets the rest of
        // cleanup still run.
        try { ApplicationHolder.application.unregisterReceiver(receiver) } catch (e: Exception) {}
        getSyncManager()?.clearStrategy()
        listener = null
        wallpapers.clear()
        // Cancelling last also stops any reload still queued on the mutex.
        cancel()
    }

    open fun onWallpapersUpdated(
        oldList: MutableList<WallpaperResourceWithVariants>,
        newList: MutableList<WallpaperResourceWithVariants>
    ) {
        // 默认空实现，子类可选择性覆盖
    }

    fun dispatchEvent(data: MediaData) {
        listener?.applyMedia(data)
    }

    /**
     * syncFromDatabase and the receiver cast this to PeriodicSyncStrategy, so an override must
     * return that type or null.
     */
    open fun getSyncManager(): SyncStrategy? = currentSyncManager

    internal fun syncFromDatabase(notifySyncManager: Boolean) {
        launch {
            syncMutex.withLock {
                val newWallpapers = withContext(Dispatchers.IO) {
                    WallpaperResourceProvider.opsService.queryByType(
                        WallpaperResourceProvider.getOrCreateDatabase(ApplicationHolder.application)
                    ) { it.getAllExistingResources() }
                }
                withContext(Dispatchers.Main) {
                    // List equality compares elements, so a reload returning the same rows skips
                    // the hook.
                    if (newWallpapers != wallpapers) {
                        // The snapshot is taken before clearing because newList passed on is the
                        // same mutable object.
                        val oldList = wallpapers.toMutableList()
                        wallpapers.clear()
                        wallpapers.addAll(newWallpapers)
                        onWallpapersUpdated(oldList, wallpapers)
                    }
                    // Only start passes true; database broadcasts reload without re-enqueuing work
                    // or calling onListChanged.
                    if (notifySyncManager) {
                        (getSyncManager() as PeriodicSyncStrategy?)?.enqueuePeriodicWork()
                        onListChanged()
                    }
                }
            }
        }
    }
}
