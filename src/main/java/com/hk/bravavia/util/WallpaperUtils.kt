/*
 * Small helpers for keyguard state, video paths and choosing the wallpaper service check.
 */
package com.hk.bravavia.util

import android.app.KeyguardManager
import android.content.Context

@Suppress("DEPRECATION")
val Context.isKeyguardLocked: Boolean
    get() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.inKeyguardRestrictedInputMode()
    }

fun isVideoFile(videoPath: String?): Boolean {
    if (videoPath.isNullOrEmpty()) return false
    val videoExtensions = listOf("mp4", "mov", "avi", "mkv", "flv", "wmv", "webm", "ts", "m3u8")
    // Case-insensitive suffix match, e.g. "clip.MP4" is true and "mp4" without a dot is false.
    return videoExtensions.any { videoPath.endsWith(".$it", ignoreCase = true) }
}

fun Context.isWallpaperServiceActive(serviceClassName: String): Boolean {
    // Samsung foldables use the reflected per-target check; every other device uses
    // ServiceRunningChecker.
    return (if (SamsungWallpaperSupport.isFoldable(this)) SamsungWallpaperChecker else ServiceRunningChecker).isServiceRunning(
        this,
        serviceClassName
    )
}
