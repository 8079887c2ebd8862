package com.hk.dordarex.wallpaper

import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.d_2
import base.app
import com.hk.bravavia.sync.PeriodicSyncStrategy

/**
 * 云端壁纸同步策略
 *
 */
class DordaRexSyncStrategy(val service: DordaRexPlayStrategy) : PeriodicSyncStrategy(service) {
    /**
     * Starts at construction time, so the first screen-on sync only happens on a later calendar
     * day.
     */
    var lastSyncTime = System.currentTimeMillis()
    private val screenReceiver = ScreenOnReceiver(this)

    private var registered = false

    init {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        // 开启监听亮屏广播
        d_2.c(app, screenReceiver, filter)
        registered = true
    }

    override fun clearStrategy() {
        // A repeated call returns here and also skips super.clearStrategy().
        if (!registered) return
        try {
            app.unregisterReceiver(screenReceiver)
        } catch (e: Exception) {
            // 忽略异常
        }
        registered = false
        super.clearStrategy()
    }
}
