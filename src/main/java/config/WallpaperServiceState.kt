package config

import android.content.Context
import app.config.isWallpaperServiceRunning as isServiceRunning

/** Whether the app's live wallpaper service is the active wallpaper (see app.config). */
fun isWallpaperServiceRunning(context: Context): Boolean = context.isServiceRunning()

/** Tells the wallpaper service to sync again (see app.config). */
fun notifyRemoteSyncBroadcast() = app.config.notifyRemoteSyncBroadcast()
