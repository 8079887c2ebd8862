/*
 * Checks whether MixedGlWallpaperService is active by passing its class name to
 * isWallpaperServiceActive, and sends the remote-sync action as a broadcast from the application
 * returned by ApplicationHolder.
 */
package app.config

import android.content.Context
import android.content.Intent
import app.base.ApplicationHolder
import com.hk.bravavia.service.MixedGlWallpaperService
import com.hk.bravavia.util.isWallpaperServiceActive

fun Context.isWallpaperServiceRunning(): Boolean {
    return isWallpaperServiceActive(MixedGlWallpaperService::class.java.name)
}

fun notifyRemoteSyncBroadcast() {
    val intent = Intent("action_notify_sync_from_remote")
    ApplicationHolder.getApplication().sendBroadcast(intent)
}
