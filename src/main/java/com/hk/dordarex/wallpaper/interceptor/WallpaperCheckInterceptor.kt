/*
 * Checks whether the wallpaper service is already running and whether the scene saved in settings
 * equals the one this launch requested. Only then does it send the scene's server request and
 * close the chain itself. Each handler emits SUBSCRIBE and collects one API flow just to run the
 * request. It then sends the sync broadcast, emits FINISH, stores a successful result and sets
 * cancelled on the chain. If the service is not running or the scenes differ, intercept returns
 * after emitting SERVICE_CHECK and does not touch the chain's result or cancelled flag.
 */
package com.hk.dordarex.wallpaper.interceptor

import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.wallpaper.WallpaperUseResult
import com.hk.dordarex.wallpaper.WallpaperLaunchChain
import com.hk.dordarex.wallpaper.WallpaperLaunchInterceptor
import com.hk.dordarex.wallpaper.WallpaperLaunchStage
import config.isWallpaperServiceRunning
import config.notifyRemoteSyncBroadcast
import kotlinx.coroutines.flow.collect
import app.prefs.AppSettings

/**
 * 检查服务是否运行
 * 如果服务运行中，则检查主题scene是否有变化，即上次设置的scene和当前的scene是否一致。
 */
internal class WallpaperCheckInterceptor : WallpaperLaunchInterceptor {

    override suspend fun intercept(chain: WallpaperLaunchChain) {
        val context = chain.context
        context.events.tryEmit(WallpaperLaunchStage.SERVICE_CHECK)
        // A stopped service returns here, leaving the launch to go on through the rest of the
        // chain.
        if (!isWallpaperServiceRunning(context.activity)) return
        val current = AppSettings.wallpaperScene
        // A changed scene also returns without setting any result.
        if (current != context.scene) return
        when (current) {
            WallpaperApplyScene.SUBSCRIBE -> handleSubscribeScene(chain)
            WallpaperApplyScene.USE_SINGLE -> handleUseSingleScene(chain)
            WallpaperApplyScene.ADD_CAROUSEL -> handleAddCarouselScene(chain)
        }
    }

    private suspend fun handleSubscribeScene(chain: WallpaperLaunchChain) {
        val context = chain.context
        // An album id of 0 skips the request but still runs the broadcast and finish steps below.
        if (context.albumId != 0) {
            try {
                context.events.tryEmit(WallpaperLaunchStage.SUBSCRIBE)
                //只请求接口，不使用返回结果
                WallpaperApi.subscribeAlbum(chain.context.albumId, 1).collect()
            } catch (e: Exception) {
                chain.abort(-1, "subscribed failed:${e.message}")
            }
        }
        notifyRemoteSyncBroadcast()
        context.events.tryEmit(WallpaperLaunchStage.FINISH)
        chain.lastResult = WallpaperUseResult(true, null, null)
        chain.cancelled = true
    }

    private suspend fun handleUseSingleScene(chain: WallpaperLaunchChain) {
        val context = chain.context
        // An empty image list returns before any request, broadcast or result, as if the scenes
        // had differed.
        val image = context.images.firstOrNull() ?: return
        try {
            context.events.tryEmit(WallpaperLaunchStage.SUBSCRIBE)
            //只请求接口，不使用返回结果
            WallpaperApi.operateImage(image.imageId, 10).collect()
        } catch (e: Exception) {
            chain.abort(-1, "subscribed failed:${e.message}")
        }
        notifyRemoteSyncBroadcast()
        context.events.tryEmit(WallpaperLaunchStage.FINISH)
        chain.lastResult = WallpaperUseResult(true, null, null)
        chain.cancelled = true
    }

    private suspend fun handleAddCarouselScene(chain: WallpaperLaunchChain) {
        val context = chain.context

        // Same as the single-image scene except for the operation code sent with the image id.
        val image = context.images.firstOrNull() ?: return
        try {
            context.events.tryEmit(WallpaperLaunchStage.SUBSCRIBE)
            //只请求接口，不使用返回结果
            WallpaperApi.operateImage(image.imageId, 20).collect()
        } catch (e: Exception) {
            chain.abort(-1, "subscribed failed:${e.message}")
        }
        notifyRemoteSyncBroadcast()
        context.events.tryEmit(WallpaperLaunchStage.FINISH)
        chain.lastResult = WallpaperUseResult(true, null, null)
        chain.cancelled = true
    }
}
