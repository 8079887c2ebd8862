/*
 * Deletes the given photo ids through WallpaperApi in batches, then clears the deleting flag,
 * dismisses the dialog and updates state by outcome: if all are deleted they are removed locally,
 * if some are deleted the list is reloaded, and if none are deleted an error is shown.
 */
package com.hk.dordarex.album.vm

import androidx.lifecycle.viewModelScope
import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.launch
import config.notifyRemoteSyncBroadcast

internal class DeleteSelectedPhotosRunner(private val photos: List<Int>, private val vm: PersonalAlbumVm) {
    suspend fun run() {
        var lastError: String? = null
        // Failed batches add nothing, so 120 ids with the second batch failing gives 50 + 0 + 20 =
        // 70.
        val deletedCount = photos.chunked(50).fold(0) { acc, chunk ->
            try {
                WallpaperApi.deletePhotos(chunk.joinToString(","))
                acc + chunk.size
            } catch (throwable: Throwable) {
                // The first failure message that isn't blank is kept for the toast.
                if (lastError.isNullOrBlank()) {
                    lastError = throwable.message
                }
                acc
            }
        }
        vm.deleting = false
        vm.dismissDialog()
        when {
            deletedCount == photos.size -> {
                notifyRemoteSyncBroadcast()
                vm.updateState(AlbumStateUpdater(photos, 1))
                showToast(getFormattedString(R.string.cw_delete_success))
            }

            deletedCount > 0 -> {
                notifyRemoteSyncBroadcast()
                vm.updateState { copy(selectedIds = emptySet(), manageMode = false) }
                vm.viewModelScope.launch(block = LoadPhotosSuspend(vm, false))
                showToast(getFormattedString(R.string.cw_delete_partial_failed, deletedCount))
            }

            else -> showToast(lastError ?: getFormattedString(R.string.cw_delete_failed))
        }
    }
}
