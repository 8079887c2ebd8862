/*
 * Sends a named event both to Umeng, through MobclickAgent, and to the server, through
 * WallpaperApi.reportImageEvent. buildParams builds the map whose two keys logEvent later reads
 * back as integer ids. The Umeng part runs on the calling thread, while the server report is
 * launched on a shared IO scope and does not block the caller.
 */
package com.hk.dordarex.wallpaper

import com.hk.talmetec.AnalyticsProvider
import com.hk.talmetec.UmengAnalytics
import com.hk.dordarex.api.WallpaperApi
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 云壁纸统计管理器
 */
internal object DordaRexAnalytics {
    /**
     * SupervisorJob keeps one failed report from cancelling the scope, so later launches still
     * run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun buildParams(wallpaperId:String, albumId: String): Map<String, String> {
        return mapOf(
            "wallpaper_id" to wallpaperId,
            "album_id" to albumId
        )
    }

    fun logEvent(eventName: String, params: Map<String, String>) {
        //统计事件上报
        try {
            // An empty map sends the event name alone; otherwise the map goes along as attributes.
            // Any throwable here, including a failed cast, is swallowed, so the server report
            // below still runs.
            if (params.isEmpty()) {
                (AnalyticsProvider.getAnalytics() as UmengAnalytics).let { analytics ->
                    if (analytics.enabled) {
                        MobclickAgent.onEvent(analytics.app, eventName)
                    }
                }
            } else {
                (AnalyticsProvider.getAnalytics() as UmengAnalytics).let { analytics ->
                    if (analytics.enabled) {
                        val param = params.toString()
                        MobclickAgent.onEvent(analytics.app, eventName, params)
                    }
                }
            }
        } catch (e: Throwable) {
            e.message
        }

        // 上报图片事件
        val serverAlbumId = params["album_id"]?.toIntOrNull()?:0
        val wallpaperId = params["wallpaper_id"]?.toIntOrNull()?:0
        scope.launch {
            // Failures of the network call are discarded and not retried.
            runCatching {
                WallpaperApi.reportImageEvent(
                    albumId = serverAlbumId,
                    wallpaperId = wallpaperId,
                    eventName = eventName
                )
            }
        }
    }
}
