/*
 * Sealed check for whether a given wallpaper service class is active.
 */
package com.hk.bravavia.util

import android.content.Context

sealed interface WallpaperServiceChecker {
    fun isServiceRunning(context: Context, serviceClassName: String): Boolean
}
