/*
 * Adds a screen-on trigger to the periodic sync strategy. Construction registers a
 * ScreenOnReceiver, which reads and updates lastSyncTime to decide whether to rerun the strategy.
 */
package com.hk.dordarex.wallpaper

import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.base.ApplicationHolder
import com.hk.bravavia.sync.PeriodicSyncStrategy

/**
 * 云端壁纸同步策略
 *
 */
class DordaRexSyncStrategy(val service: DordaRexPlayStrategy) : PeriodicSyncStrategy(service) {
    var lastSyncTime = System.currentTimeMillis()
    private val screenReceiver = ScreenOnReceiver(this)

    private var registered = false

    init {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        // 开启监听亮屏广播
        ContextCompat.registerReceiver(ApplicationHolder.application, screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        registered = true
    }

    /**
     * Unregisters only while registered and ignores any unregister error before the parent cleanup
     * runs; a second call returns early and skips super.
     */
    override fun clearStrategy() {
        if (!registered) return
        try {
            ApplicationHolder.application.unregisterReceiver(screenReceiver)
        } catch (e: Exception) {
            // 忽略异常
        }
        registered = false
        super.clearStrategy()
    }
}
