package com.hk.dordarex.mine.vm

import com.hk.dordarex.api.WallpaperApi
import kotlinx.coroutines.flow.collect

internal class WallpaperLoopRefreshSuspend(private val wallpaperId: Int) {
    suspend operator fun invoke() {
        // 0 means no wallpaper; any other value is the image ID, set as the wallpaper before the
        // switch is saved.
        if (wallpaperId != 0) {
            WallpaperApi.operateImage(wallpaperId, 10)
                .collect()
        }
        WallpaperApi.saveSwitch(0, 30)
            .collect()
    }
}
