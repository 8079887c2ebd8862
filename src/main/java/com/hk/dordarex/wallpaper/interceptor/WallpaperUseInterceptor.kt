/*
 * Applies the first selected image as the wallpaper in one step of a launch chain, emitting stage
 * events on the context's event flow as it goes. On the IO dispatcher it may send one
 * scene-dependent request and drains the flow. It then cancels active downloads, runs pending
 * queued tasks against the database and calls getResourcePath for the image. Back on the caller's
 * dispatcher it records the scene, selects "cloud_wallpaper_strategy", broadcasts
 * "action_wallpaper_set", emits FINISH and stores a successful result. Coroutine cancellation is
 * rethrown, and any other failure aborts the chain with code -1.
 */
package com.hk.dordarex.wallpaper.interceptor

import android.app.WallpaperManager
import android.content.Intent
import app.base.ApplicationHolder
import app.prefs.AppSettings
import app.strategy.StrategyRegistry
import app.wallpaper.album.toImageDetail
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.wallpaper.WallpaperUseResult
import com.hk.dordarex.wallpaper.WallpaperLaunchChain
import com.hk.dordarex.wallpaper.WallpaperLaunchInterceptor
import com.hk.dordarex.wallpaper.WallpaperLaunchStage
import com.hk.bravavia.data.provider.WallpaperResourceProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

internal class WallpaperUseInterceptor : WallpaperLaunchInterceptor {

    override suspend fun intercept(chain: WallpaperLaunchChain) {
        val context = chain.context
        // APPLY is emitted before any check, so listeners see it even when the step aborts; the
        // result of tryEmit is ignored.
        context.events.tryEmit(WallpaperLaunchStage.APPLY)

        // Only the first image is applied, and an empty list aborts with -1 before any request is
        // sent.
        val image = context.images.firstOrNull() ?: chain.abort(-1, "no wallpaper selected")
        try {
            withContext(Dispatchers.IO) {
                // The request flows are drained only for their side effects.
                if (context.scene == WallpaperApplyScene.SUBSCRIBE && context.albumId != 0) {
                    context.events.tryEmit(WallpaperLaunchStage.SUBSCRIBE)
                    WallpaperApi.subscribeAlbum(context.albumId, 1)
                        .collect()
                }

                if (context.scene == WallpaperApplyScene.ADD_CAROUSEL) {
                    // The list was shown to be non-empty above, so first() is the same image;
                    // scene holds one value, so at most one of the three requests runs.
                    val top = context.images.first()
                    context.events.tryEmit(WallpaperLaunchStage.SUBSCRIBE)
                    // ADD_CAROUSEL sends 20 and USE_SINGLE sends 10 for the same image, and both
                    // report the SUBSCRIBE stage.
                    WallpaperApi.operateImage(top.imageId, 20)
                        .collect()
                }

                if (context.scene == WallpaperApplyScene.USE_SINGLE) {
                    val top = context.images.first()
                    context.events.tryEmit(WallpaperLaunchStage.SUBSCRIBE)
                    WallpaperApi.operateImage(top.imageId, 10)
                        .collect()
                }

                val localImage = image.toImageDetail(context.albumId, 0L)
                // Downloads are cancelled before the pending tasks run and before the resource
                // path is requested.
                WallpaperResourceProvider.cancelActiveDownloads()
                WallpaperResourceProvider.taskQueue.executePending(
                    WallpaperResourceProvider.getOrCreateDatabase(context.activity)
                )
                WallpaperResourceProvider.getResourcePath(context.activity, context.previewPath, localImage)
            }

            // These steps run only after every IO step has returned without throwing.
            AppSettings.wallpaperScene = context.scene
            StrategyRegistry.registerDefaultStrategies()
            // Aborting here means a strategy type with no registered factory is never saved.
            if (!StrategyRegistry.strategyFactories.containsKey("cloud_wallpaper_strategy")) {
                chain.abort(-1, "set wallpaper strategy failed")
            }
            StrategyRegistry.saveStrategyType(
                "cloud_wallpaper_strategy"
            )
            ApplicationHolder.get().sendBroadcast(Intent("action_wallpaper_set"))

            context.events.tryEmit(WallpaperLaunchStage.FINISH)
            chain.lastResult = WallpaperUseResult(true, null, null)
            // cancelled is set only on this success path, after the result is stored.
            chain.cancelled = true
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation from being turned into an abort or clearing the
            // wallpaper.
            throw e
        } catch (e: Exception) {
            // Only a live wallpaper that this launch has just set, still without a strategy (the
            // type the service start step leaves empty), is cleared; one already running keeps
            // its picture. A null message falls back to a generic one.
            val strategyType = StrategyRegistry.preferences.value
                .getString("current_strategy_type", "preview")
            // If the key is absent, the "preview" default is returned and nothing is cleared; only
            // a null or empty stored value clears.
            if (strategyType.isNullOrEmpty()) {
                WallpaperManager.getInstance(chain.context.activity).clear()
            }
            chain.abort(-1, e.message ?: "apply wallpaper failed")
        }
    }
}
