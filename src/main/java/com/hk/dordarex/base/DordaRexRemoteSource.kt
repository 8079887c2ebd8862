package com.hk.dordarex.base

import app.wallpaper.album.toImageDetail
import app.remote.ResourceLoader
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.wallpaper.DordaRexPlayStrategy
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads the cloud wallpaper list, reporting the wallpaper ids collected since the
 * previous load. An empty result falls back to the default resource; a failure
 * yields an empty list.
 */
object DordaRexRemoteSource : ResourceLoader {
    override suspend fun load(): Any? {
        return runCatching {
            // Taken before the request, so every detail shares the same start time.
            val startTime = System.currentTimeMillis()
            // Snapshot before the request, so ids added while it runs are not removed and go out
            // with the next load.
            val showingWallpaperIds = DordaRexPlayStrategy.reportedWallpaperIds.toList()
            val showingTargetWallpaperIds = DordaRexPlayStrategy.reportedAlbumIds.toList()
            val wallpapers = WallpaperApi.instance.reportExposure(
                imageIds = showingWallpaperIds,
                albumIds = showingTargetWallpaperIds,
            )
            wallpapers.map { it.toImageDetail(albumId = it.albumId, createUserId = 0L).copy(startTime = startTime) }
                .ifEmpty { listOf(WallpaperDefaults.defaultResourceConfig) }
                .also { resources ->
                    DordaRexPlayStrategy.reportedWallpaperIds.removeAll(showingWallpaperIds.toSet())
                    DordaRexPlayStrategy.reportedAlbumIds.removeAll(showingTargetWallpaperIds.toSet())
                    resources.size
                }
        }.getOrElse {
            // Cancellation is rethrown; any other thrown exception ends here as an empty list.
            if (it is CancellationException) throw it
            emptyList<Any>()
        }
    }
}
