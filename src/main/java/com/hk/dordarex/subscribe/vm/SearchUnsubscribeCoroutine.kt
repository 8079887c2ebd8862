/*
 * Sends one subscribeAlbum request for albumId and passes each result to a new
 * SearchUnsubscribeResultCollector.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collectLatest

/**
 * Body of the coroutine launched by WallpaperSearchVm.unsubscribe.
 */
class SearchUnsubscribeCoroutine(
    private val albumId: Int,
    private val vm: WallpaperSearchVm,
) {
    /**
     * collectLatest cancels an unfinished emit when a newer result arrives.
     */
    suspend fun execute() {
        (WallpaperApi.subscribeAlbum(albumId, 0)).asResult()
            .collectLatest(SearchUnsubscribeResultCollector(vm)::emit)
    }
}
