/*
 * Handles each result of an unsubscribe request for a wallpaper preview. Loading shows a loading
 * dialog. Success dismisses it, marks every loaded image unsubscribed, rebuilds the view model's
 * UI state and shows a confirmation toast. An error dismisses the dialog and toasts the exception
 * message, or a generic retry text when the message is null.
 */
package com.hk.dordarex.preview.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.ShowLoadingEffect

class RequestUnsubscribeCollector(private val viewModel: WallpaperPreviewViewModel) :
    FlowCollector<FlowResult<Unit>> {
    override suspend fun emit(value: FlowResult<Unit>) {
        when (value) {
            is FlowResult.Loading -> viewModel.sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_canceling_subscribe)))
            is FlowResult.Success -> {
                viewModel.dismissDialog()
                viewModel.images.forEach { it.isSubscribe = false }
                viewModel.refreshState()
                showToast(getFormattedString(R.string.cw_unsubscribed))
            }

            is FlowResult.Error -> {
                viewModel.dismissDialog()
                val msg = value.exception.message
                showToast(
                    msg ?: getFormattedString(R.string.cw_operation_failed_retry)
                )
            }
        }
    }
}
