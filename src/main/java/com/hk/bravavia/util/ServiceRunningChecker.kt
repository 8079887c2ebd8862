/*
 * Decides whether a wallpaper service is active. From Android 13 it scans the running services;
 * before that it compares the current live wallpaper with this package and class name.
 */
package com.hk.bravavia.util

import android.app.WallpaperManager
import android.app.ActivityManager
import android.content.Context
import android.os.Build

object ServiceRunningChecker : WallpaperServiceChecker {
    override fun isServiceRunning(context: Context, serviceClassName: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val runningServices = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Int.MAX_VALUE)
            // Substring match, so a simple class name also matches its fully qualified name.
            return runningServices.any {
                it.service.className.contains(serviceClassName)
            }

        }
        val wallpaperManager = WallpaperManager.getInstance(context)
        val wallpaperInfo = wallpaperManager.wallpaperInfo

        return wallpaperInfo != null && wallpaperInfo.packageName == context.packageName && wallpaperInfo.serviceName == serviceClassName
    }
}
