package com.hk.dordarex.mine.vm

import com.hk.dordarex.api.WallpaperApi
import kotlinx.coroutines.flow.collect

internal class WallpaperLoopRefreshSuspend(private val refreshType: Int) {
    suspend operator fun invoke() {
        // 0 means no album; any other value is the album ID, fetched before the daily images.
        if (refreshType != 0) {
            WallpaperApi.getAlbumPage(albumId = refreshType, limit = 10)
                .collect()
        }
        WallpaperApi.getDailyImages(limit = 30, offset = 0)
            .collect()
    }
}
