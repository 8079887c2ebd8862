package com.hk.bravavia.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Passes the screen-on and screen-off broadcasts on to the monitor's listener.
 */
class ScreenStateReceiver(private val monitor: ScreenStateMonitor) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_ON -> monitor.service.onScreenOn()
            Intent.ACTION_SCREEN_OFF -> monitor.service.onScreenOff()
        }
    }
}
