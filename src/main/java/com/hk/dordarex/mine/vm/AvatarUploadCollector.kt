/*
 * Handles upload results for the view model: loading is ignored, while success and error both
 * close the dialog and clear the uploading flag before a toast. Success then refreshes user info.
 */
package com.hk.dordarex.mine.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector

internal class AvatarUploadCollector<T>(private val viewModel: MineVm) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        when (val result = value as FlowResult<*>) {
            is FlowResult.Loading -> {
                // Nothing to do while the upload is in progress.
            }

            is FlowResult.Success -> {
                viewModel.dismissDialog()
                viewModel.avatarUploading = false
                showToast(getFormattedString(R.string.cw_avatar_updated))
                viewModel.refreshUserInfo()
            }

            is FlowResult.Error -> {
                viewModel.dismissDialog()
                viewModel.avatarUploading = false
                // The exception's message is shown when present; the generic failure text is used
                // only when that message is null.
                showToast(result.exception.message ?: getFormattedString(R.string.cw_avatar_update_failed))
            }

        }
    }
}
