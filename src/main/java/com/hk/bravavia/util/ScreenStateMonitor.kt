/*
 * Forwards activity changes to the listener as wake or suspend rendering while the screen is
 * unlocked and interactive. start registers a receiver for screen on and off broadcasts, and that
 * receiver is given this monitor. registered keeps start and stop from registering or
 * unregistering twice.
 */
package com.hk.bravavia.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.hk.bravavia.service.ScreenStateListener

class ScreenStateMonitor(context: Context, val service: ScreenStateListener) : WallpaperController {

    private var registered = false

    private val receiver = ScreenStateReceiver(this)
    private val appContext = context.applicationContext
    private val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager

    override fun setActive(active: Boolean) {
        val isKeyguardLocked = appContext.isKeyguardLocked
        val isInteractive = powerManager.isInteractive
        // setActive does nothing while the screen is locked or not interactive.
        if (!isKeyguardLocked && isInteractive) {
            if (active) {
                service.wakeRendering()
            } else {
                service.suspendRendering()
            }
        }
    }

    override fun start() {
        if (registered) return
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        ContextCompat.registerReceiver(appContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        registered = true
    }

    override fun stop() {
        if (!registered) return
        // Exceptions from unregistering are ignored and the flag still resets, so a later start
        // registers again.
        try {
            appContext.unregisterReceiver(receiver)
        } catch (ignored: Exception) {
        }
        registered = false
    }
}
