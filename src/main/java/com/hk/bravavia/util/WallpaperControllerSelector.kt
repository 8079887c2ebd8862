/*
 * At construction, picks a screen-state controller and starts it right away. Meizu devices get a
 * passive monitor and all others a regular one, and both report to the given listener.
 */
package com.hk.bravavia.util

import android.content.Context
import android.os.Build
import com.hk.bravavia.service.ScreenStateListener

class WallpaperControllerSelector(
    context: Context,
    listener: ScreenStateListener
) {

    /**
     * Callbacks for screen on/off and for suspending or waking rendering.
     */
    interface ControllerCallback {
        fun onScreenOn()
        fun onScreenOff()
        fun suspendRendering()
        fun wakeRendering()
    }

    /**
     * 控制器实例
     */
    val controller: WallpaperController = run {
        // A null brand or manufacturer becomes an empty string, which never matches, so the
        // regular monitor is chosen.
        val brand = Build.BRAND?.lowercase() ?: ""
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val isMeizu = brand.contains("meizu") || manufacturer.contains("meizu")
        val instance = if (isMeizu) {
            PassiveScreenStateMonitor(context, listener)
        } else {
            ScreenStateMonitor(context, listener)
        }
        instance.start()
        instance
    }
}
