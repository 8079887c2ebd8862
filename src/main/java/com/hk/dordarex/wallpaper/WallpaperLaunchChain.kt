/*
 * Runs the wallpaper interceptors in a fixed order, passing each the chain so it can read the
 * context, set lastResult or abort. Any exception ends the run, emits FINISH and becomes a failed
 * result. A normal run returns lastResult, which starts as success.
 */
package com.hk.dordarex.wallpaper

import com.hk.dordarex.wallpaper.interceptor.WallpaperCheckInterceptor
import com.hk.dordarex.wallpaper.interceptor.ResourceFilterInterceptor
import com.hk.dordarex.wallpaper.interceptor.ResourceDownloadInterceptor
import com.hk.dordarex.wallpaper.interceptor.WallpaperServiceStartInterceptor
import com.hk.dordarex.wallpaper.interceptor.WallpaperUseInterceptor

/**
 * 默认的壁纸应用调用链的实现
 */
internal class WallpaperLaunchChain(val context: WallpaperContext) {
    private val interceptors = ArrayList<WallpaperLaunchInterceptor>()
    private var index = 0
    var cancelled = false

    // 最后一次调用状态，和后续结果保持相同
    var lastResult: WallpaperUseResult = WallpaperUseResult(true, null, null)

    // 顺序放置
    init {
        interceptors.add(WallpaperCheckInterceptor())
        interceptors.add(ResourceFilterInterceptor())
        interceptors.add(ResourceDownloadInterceptor())
        interceptors.add(WallpaperServiceStartInterceptor())
        interceptors.add(WallpaperUseInterceptor())
    }

    /**
     * Sets cancelled and throws, so process catches the exception and returns its errorCode and
     * message as a failure.
     */
    fun abort(errorCode: Int, message: String): Nothing {
        cancelled = true
        throw WallpaperLaunchException(message, errorCode)
    }

    suspend fun process(): WallpaperUseResult {
        try {
            // 按顺序调用链
            while (!cancelled) {
                // getOrNull yields null past the end, which ends the loop; index advances before
                // each intercept.
                val nextInterceptor = interceptors.getOrNull(index++) ?: break
                nextInterceptor.intercept(this)
            }
            return lastResult
        } catch (ex: WallpaperLaunchException) {
            context.events.tryEmit(WallpaperLaunchStage.FINISH)
            lastResult = WallpaperUseResult(false, ex.errorCode, ex.message)
            return lastResult
        } catch (ex: Exception) {
            context.events.tryEmit(WallpaperLaunchStage.FINISH)
            lastResult = WallpaperUseResult(false, -1, ex.message ?: "launch failed")
            return lastResult
        }
    }
}
