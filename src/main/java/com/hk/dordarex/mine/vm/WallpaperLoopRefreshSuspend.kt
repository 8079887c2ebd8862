package com.hk.dordarex.mine.vm

import com.hk.dordarex.api.WallpaperApi
import kotlinx.coroutines.flow.collect

internal class WallpaperLoopRefreshSuspend(private val refreshType: Int) {
    suspend operator fun invoke() {
        // 0 means no album; any other value is the album ID, fetched before the daily images.
        if (refreshType != 0) {
            WallpaperApi.operateImage(refreshType, 10)
                .collect()
        }
        WallpaperApi.saveSwitch(0, 30)
            .collect()
    }
}
