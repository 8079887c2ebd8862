/*
 * Looks up WallpaperManager's two-int getWallpaperInfo by reflection once and shares it through
 * method, and uses the lookup as a gate for treating a Samsung device as foldable.
 */
package com.hk.bravavia.util

import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import java.lang.reflect.Method

object SamsungWallpaperSupport {
    var method: Method? = null
    private var initialized = false
    fun initWallpaperInfoMethod() {
        if (initialized) return
        // Set before the lookup, so a failed lookup is not retried and method stays null.
        initialized = true
        try {
            method = WallpaperManager::class.java.getMethod(
                "getWallpaperInfo",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType
            )
        } catch (ignored: Exception) {
        }
    }

    fun isFoldable(context: Context): Boolean {
        if (Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {
            initWallpaperInfoMethod()
            if (method != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    context.packageManager.hasSystemFeature("android.hardware.sensor.hinge_angle")
                ) {
                    return true
                }
                // Model fallback, e.g. "sm-f946b" becomes "SMF946B" and matches.
                return Build.MODEL.uppercase().replace("-", "").contains("SMF")
            }
        }
        return false
    }

}
