/*
 * Turns each state of a reply submission into UI actions on SubscribeDetailViewModel: a loading
 * effect while the request is pending, then a dialog dismiss and a toast on either outcome.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import viewmodel.ShowLoadingEffect

internal class SubmitReplyResultContinuation(
    private val viewModel: SubscribeDetailViewModel,
) {
    suspend fun handle(flowResult: FlowResult<Unit>) = when (flowResult) {
        is FlowResult.Success -> {
            viewModel.dismissDialog()
            // On success the loading state is cleared and the details are reloaded with isRefresh,
            // so the new reply can appear.
            viewModel.resetLoadingState()
            showToast(getFormattedString(R.string.cw_reply_posted))
            viewModel.loadDetails(isRefresh = true)
        }

        is FlowResult.Error -> {
            viewModel.dismissDialog()
            // The exception's own message is shown, and the fallback string is used only when that
            // message is null.
            showToast(flowResult.exception.message ?: getFormattedString(R.string.cw_reply_submit_failed))
        }

        is FlowResult.Loading -> {
            viewModel.sendEffect(
                ShowLoadingEffect(getFormattedString(R.string.cw_submitting_reply))
            )
        }
    }
}
