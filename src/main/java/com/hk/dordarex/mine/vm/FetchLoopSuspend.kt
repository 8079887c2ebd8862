package com.hk.dordarex.mine.vm

import com.hk.dordarex.api.WallpaperApi
import kotlinx.coroutines.flow.collect

internal class FetchLoopSuspend {
    suspend operator fun invoke() {
        // Values are discarded; settingId is 1 here and 0 in WallpaperLoopRefreshSuspend.
        WallpaperApi.saveSwitch(1, 30)
            .collect()
    }
}
