/*
 * Registers WallpaperActionReceiver for two app-defined actions as soon as it is constructed. It
 * uses the application context, so registration is not tied to an activity, and it is not
 * exported, so other apps cannot reach it.
 */
package com.hk.bravavia.util

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.hk.bravavia.service.ReceiverCallbackAdapter

class WallpaperSetReceiverRegistrar(context: Context, val service: ReceiverCallbackAdapter) {

    interface ReceiverCallback

    var registered = false

    val receiver = WallpaperActionReceiver(this)

    val appContext: Context = context.applicationContext

    init {
        val filter = IntentFilter().apply {
            addAction("action_wallpaper_set")
            addAction("wallpaper_test_action")
        }
        ContextCompat.registerReceiver(appContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        registered = true
    }

}
