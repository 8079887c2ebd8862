package com.hk.dordarex.subscribe.vm

import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collectLatest

/**
 * Body of the coroutine launched by WallpaperAlbumListVm.unsubscribe.
 */
class AlbumListUnsubscribeCoroutine(
    private val albumId: Int,
    private val vm: WallpaperAlbumListVm,
) {
    suspend fun execute() {
        // One AlbumListUnsubscribeResultCollector is created per call and receives every emission
        // of this request.
        (WallpaperApi.subscribeAlbum(albumId, 0)).asResult()
            .collectLatest(AlbumListUnsubscribeResultCollector(vm)::emit)
    }
}
