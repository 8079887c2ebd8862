/*
 * Reacts to the carousel switch. Turning it off refreshes with the last wallpaper id on IO, sets
 * looping off and broadcasts a sync. Turning it on fetches on IO. It then enables looping and
 * broadcasts only when the wallpaper service is running, and otherwise navigates to subscribe.
 */
package com.hk.dordarex.mine.vm

import app.base.ApplicationHolder
import com.hk.dordarex.wallpaper.DordaRexPlayStrategy
import config.isWallpaperServiceRunning
import config.notifyRemoteSyncBroadcast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 轮播 Switch 变化协程。
 *
 * 在 IO 线程执行 [WallpaperLoopRefreshSuspend] 或 [FetchLoopSuspend]。
 */
suspend fun wallpaperLoopChangedCoroutine(
    isChecked: Boolean,
    viewModel: MineVm,
) {
    if (!isChecked) {
        // Without a last wallpaper id, the refresh is skipped.
        val wallpaperId = DordaRexPlayStrategy.lastWallpaperId
        if (wallpaperId != null) {
            withContext(Dispatchers.IO) { WallpaperLoopRefreshSuspend(wallpaperId)() }
        }
        viewModel.setWallpaperLoopEnabled(false)
        notifyRemoteSyncBroadcast()
    } else {
        withContext(Dispatchers.IO) { FetchLoopSuspend()() }
        // 壁纸服务未运行时不开启轮播
        if (!isWallpaperServiceRunning(ApplicationHolder.getApplication())) {
            // Returning here leaves looping disabled and sends no broadcast, although the fetch
            // above has already run.
            viewModel.navigateToSubscribe()
            return
        }
        viewModel.setWallpaperLoopEnabled(true)
        notifyRemoteSyncBroadcast()
    }
}
