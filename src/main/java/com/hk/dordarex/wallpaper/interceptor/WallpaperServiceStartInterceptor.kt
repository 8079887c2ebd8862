/*
 * Makes sure the live wallpaper service is running before the chain goes on. If it is not running,
 * the saved strategy type is kept aside and cleared, and the preview path is handed to
 * StaticTextStrategy. A headless WallpaperHelperFragment then opens the system live wallpaper
 * screen for MixedGlWallpaperService. The coroutine waits until the fragment's callback reports a
 * LaunchResult. On failure, the kept strategy type is written back before the chain is aborted.
 */
package com.hk.dordarex.wallpaper.interceptor

import android.content.ComponentName
import android.content.Intent
import com.hk.dordarex.wallpaper.WallpaperLaunchChain
import com.hk.dordarex.wallpaper.WallpaperLaunchInterceptor
import com.hk.dordarex.wallpaper.WallpaperLaunchStage
import com.hk.bravavia.service.MixedGlWallpaperService
import com.hk.bravavia.strategy.StaticTextStrategy
import com.hk.bravavia.util.LaunchFailedReason
import com.hk.bravavia.util.LaunchResult
import com.hk.bravavia.util.WallpaperHelperFragment
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import service.isWallpaperServiceRunning
import app.strategy.StrategyRegistry

/**
 * 壁纸服务启动拦截器
 *
 * - 服务已在运行时直接继续链；
 * - 通过 WallpaperHelperFragment 发起动态壁纸设置；
 * - 成功：继续链；
 * - 失败：还原策略类型并中断链，无权限时使用单独的错误码。
 */
internal class WallpaperServiceStartInterceptor : WallpaperLaunchInterceptor {

    override suspend fun intercept(chain: WallpaperLaunchChain) {
        val context = chain.context
        context.events.tryEmit(WallpaperLaunchStage.SERVICE_START)

        val activity = context.activity
        // If the service is already running, the whole launch is skipped and the strategy type is
        // left untouched.
        if (isWallpaperServiceRunning(activity)) return

        // 暂存当前策略类型，启动前清空，失败时还原
        val strategyType = StrategyRegistry.preferences
            .value.getString("current_strategy_type", "preview") ?: "preview"
        StrategyRegistry.saveStrategyType("")

        val previewPath = context.previewPath
        val result = suspendCancellableCoroutine<LaunchResult> { cont ->
            StaticTextStrategy.message = previewPath

            val fragmentManager = activity.supportFragmentManager
            // The fragment is looked up by tag so that repeated launches reuse one instance.
            // commitNowAllowingStateLoss attaches it right away, so requireContext and launcher
            // work on the lines that follow.
            var fragment = fragmentManager.findFragmentByTag("SystemWallpaperUtils") as? WallpaperHelperFragment
            if (fragment == null) {
                fragment = WallpaperHelperFragment()
                fragmentManager.beginTransaction().add(fragment, "SystemWallpaperUtils")
                    .commitNowAllowingStateLoss()
            }
            // Setting callback replaces any callback left from an earlier launch; the isActive
            // check ignores results that arrive after the continuation has been resumed or
            // cancelled.
            fragment.callback = { launchResult ->
                launchResult.toString()
                if (cont.isActive) {
                    cont.resume(launchResult)
                }
            }

            val intent = Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
            intent.putExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                ComponentName(fragment.requireContext(), MixedGlWallpaperService::class.java),
            )
            fragment.launcher.launch(intent)
        }

        if (!result.isSuccess) {
            // NO_PERMISSION maps to -4 and every other failure reason maps to -3.
            val errCode = when (result.reason) {
                LaunchFailedReason.NO_PERMISSION -> -4
                else -> -3
            }
            StrategyRegistry.saveStrategyType(strategyType)
            chain.abort(errCode, "start wallpaper service failed")
        }
    }
}
