/*
 * Routes activity changes to the listener without watching the screen itself: start and stop do
 * nothing, so callers must call setActive themselves.
 */
package com.hk.bravavia.util

import android.content.Context
import android.os.PowerManager
import com.hk.bravavia.service.ScreenStateListener

class PassiveScreenStateMonitor(context: Context, private val service: ScreenStateListener) : WallpaperController {
    private val appContext = context.applicationContext
    private val powerManager = appContext.getSystemService(Context.POWER_SERVICE) as PowerManager

    override fun setActive(active: Boolean) {
        val keyguardLocked = appContext.isKeyguardLocked
        val isInteractive = powerManager.isInteractive
        // An unlocked, interactive screen means wake or suspend rendering; otherwise the change
        // goes to onScreenOn or onScreenOff, e.g. setActive(true) on a locked screen calls
        // onScreenOn.
        if (!keyguardLocked && isInteractive) {
            if (active) {
                service.wakeRendering()
            } else {
                service.suspendRendering()
            }
        } else {
            if (active) {
                service.onScreenOn()
            } else {
                service.onScreenOff()
            }
        }
    }

    override fun start() {

    }

    override fun stop() {

    }


}
