/*
 * Entry points for setting a wallpaper. applyWallpaper logs start and success analytics around a
 * WallpaperLaunchChain run. startWallpaperServiceWithoutActivity builds a context from the
 * tutorial image and the current activity, then runs it on the shared main-thread scope.
 */
package com.hk.dordarex.wallpaper

import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.model.WallpaperAlbumImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.prefs.AppSettings
import wallpaper.defaultTutorialImage

/**
 * 通用协程作用域
 */
internal val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

/**
 * 应用壁纸
 */
suspend fun applyWallpaper(context: WallpaperContext) : WallpaperUseResult {
    // 先上报事件
    val realImages = context.images.filterNot { it.imageId == 0 && it.uniqueId == "tutorial_default_wallpaper_image" }
    // Params are null when every image is the tutorial placeholder (imageId 0 with that uniqueId),
    // so neither event is logged.
    val params = if (realImages.isEmpty()) null else {
        // 按场景序号区分上报参数
        when (context.scene.ordinal) {
            // For scene ordinal 0, an albumId above 0 gives ("default", albumId), otherwise (first
            // imageId, "default"). Other scenes always pass the first imageId with the albumId or
            // "default".
            0 -> {
                if (context.albumId > 0) {
                    DordaRexAnalytics.buildParams("default", context.albumId.toString())
                } else {
                    DordaRexAnalytics.buildParams(realImages.first().imageId.toString(), "default")
                }
            }
            else -> {
                DordaRexAnalytics.buildParams(
                    realImages.first().imageId.toString(),
                    if (context.albumId > 0) context.albumId.toString() else "default"
                )
            }
        }
    }
    if (params != null) {
        DordaRexAnalytics.logEvent("wallpaper_set_start", params)
    }

    // 然后再执行
    val result = WallpaperLaunchChain(context).process()
    // 如果成功设置壁纸，保存标识
    if (result.isSuccess) {
        // Set only on success; a failed chain leaves the stored flag unchanged.
        AppSettings.hasWallpaperSetSuccess = true
        // 上报成功事件
        if (params != null) {
            DordaRexAnalytics.logEvent("wallpaper_set_success", params)
        }
    }
    return result
}

fun createWallpaperContext(activity: AppCompatActivity, images: List<WallpaperAlbumImage>, scene: WallpaperApplyScene): WallpaperContext {
    return WallpaperContext(activity, images.toMutableList(), scene = scene)
}

/**
 * 从后台启动壁纸服务
 */
fun startWallpaperServiceWithoutActivity(callback: (WallpaperUseResult) -> Unit) {
    val realImages = arrayListOf(defaultTutorialImage())
    val scene = WallpaperApplyScene.SUBSCRIBE
    // 获取一个有效的 Activity
    val activity = CurrentActivityTracker.currentAppCompatActivity() ?: run {
        callback(WallpaperUseResult(false, -1, "no available activity"))
        return
    }
    if (activity.isFinishing || activity.isDestroyed) {
        callback(WallpaperUseResult(false, -1, "no available activity"))
        return
    }
    scope.launch {
        val context = createWallpaperContext(activity, realImages, scene)
        val applyState = applyWallpaper(context)
        callback(applyState)
    }
}
