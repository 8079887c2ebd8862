/*
 * Reports whether the given service class is the wallpaper on Samsung foldables, asking a
 * reflected two-int getWallpaperInfo about both the home and lock targets; false on other devices
 * or as soon as any target differs.
 */
package com.hk.bravavia.util

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.os.Process

object SamsungWallpaperChecker : WallpaperServiceChecker {
    override fun isServiceRunning(context: Context, serviceClassName: String): Boolean {
        if (!SamsungWallpaperSupport.isFoldable(context)) return false
        val targets = SamsungWallpaperHomeTarget.entries
        if (targets.isEmpty()) return true
        // 所有目标系统壁纸，或锁屏或主屏都需要检查
        for (target in targets) {
            val foldableFlag = when (target) {
                SamsungWallpaperHomeTarget.HOME -> 5
                SamsungWallpaperHomeTarget.LOCK -> 17
            }

            SamsungWallpaperSupport.initWallpaperInfoMethod()
            val wallpaperManager = WallpaperManager.getInstance(context)
            val myuid = Process.myUid()
            @Suppress("DEPRECATION") val component: ComponentName? = try {
                // uid / 100000 is the Android user id, e.g. uid 1010123 gives user 10; failed
                // reflection yields null.
                SamsungWallpaperSupport.method?.invoke(wallpaperManager, foldableFlag, myuid / 100000)
                        as? WallpaperInfo
            } catch (ignored: Exception) {
                null
            }?.component

            // A null component never equals the class name, so the check returns false.
            if (component?.className != serviceClassName) return false

        }
        return true
    }
}
