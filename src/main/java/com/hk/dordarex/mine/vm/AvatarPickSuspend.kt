/*
 * Uploads one picked image URI as the user's avatar for MineVm, first sending a loading effect. If
 * the upload throws, reports failure or yields a blank URL, it dismisses the dialog, clears
 * vm.avatarUploading and toasts the uploader's error or a generic message. Otherwise the URL is
 * sent to AccountRepository.modifyAvatar and the result flow is collected by
 * AvatarUploadCollector.
 */
package com.hk.dordarex.mine.vm

import android.net.Uri
import kotlin.coroutines.cancellation.CancellationException
import com.hk.melberio.AccountRepository
import com.hk.melberio.modifyAvatar
import com.hk.dordarex.base.UploaderHolder
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import viewmodel.ShowLoadingEffect

internal class AvatarPickSuspend(private val vm: MineVm, private val uri: Uri) {
    suspend operator fun invoke() {
        vm.sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_uploading_avatar)))

        // Every throw here except cancellation, including a missing uploader or an empty items
        // list, becomes null and takes the failure branch.
        val uploaded = runCatching {
            val uploader = UploaderHolder.uploader
                ?: error("DordaRexImageUpload is not initialized")
            uploader.uploadUris(
                uris = listOf(uri),
                parallelism = 1,
            ).items.first()
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        // An item with success false gives an empty URL even if fullUrl is set.
        val avatarUrl = uploaded?.takeIf { it.success }?.fullUrl.orEmpty()
        if (avatarUrl.isBlank()) {
            vm.dismissDialog()
            vm.avatarUploading = false
            showToast(uploaded?.errorMessage ?: getFormattedString(R.string.cw_avatar_upload_failed))
            return
        }
        AccountRepository
            .modifyAvatar(avatarUrl = avatarUrl)
            .asResult()
            .collect(AvatarUploadCollector(vm))
    }
}
