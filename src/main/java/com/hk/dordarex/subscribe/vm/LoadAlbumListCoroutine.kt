package com.hk.dordarex.subscribe.vm

/**
 * Body of the coroutine launched by WallpaperAlbumListVm.loadAlbumList.
 */
class LoadAlbumListCoroutine(
    private val vm: WallpaperAlbumListVm,
    private val forceRefresh: Boolean,
) {
    suspend fun execute() {
        // Suspends until collectAlbumList returns; forceRefresh is passed through unchanged.
        vm.collectAlbumList(forceRefresh, false)
    }
}
