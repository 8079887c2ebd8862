package com.hk.dordarex.album.vm

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body that loads the personal album's photos; [refresh] also leaves manage mode.
 */
internal class LoadPhotosSuspend(
    private val vm: PersonalAlbumVm,
    private val refresh: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.fetchPhotos(refresh = refresh, first = false)
    }
}
