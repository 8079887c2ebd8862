package service

import android.content.Context

/** The same as config.isWallpaperServiceRunning. */
fun isWallpaperServiceRunning(context: Context): Boolean = config.isWallpaperServiceRunning(context)
