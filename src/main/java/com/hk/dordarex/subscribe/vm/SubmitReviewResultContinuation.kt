/*
 * Maps each state of a review submission to UI actions. A pending request shows a loading effect,
 * and success or error both dismiss the dialog and show a toast. Success also refreshes the album
 * details.
 */
package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import viewmodel.ShowLoadingEffect

internal class SubmitReviewResultContinuation(
    private val viewModel: SubscribeDetailViewModel,
) {
    suspend fun handle(flowResult: FlowResult<WallpaperAlbumDetails>) = when (flowResult) {
        is FlowResult.Success -> {
            viewModel.dismissDialog()
            // The returned details are stored and bound right away, and then loadDetails(isRefresh
            // = true) requests a fresh copy.
            viewModel.currentDetails = flowResult.data
            viewModel.bindDetails(flowResult.data)
            showToast(getFormattedString(R.string.cw_thanks_review))
            viewModel.loadDetails(isRefresh = true)
        }

        is FlowResult.Error -> {
            viewModel.dismissDialog()
            // The exception message takes priority, and the fallback string is used only when the
            // message is null.
            showToast(flowResult.exception.message ?: getFormattedString(R.string.cw_review_submit_failed))
        }

        is FlowResult.Loading -> {
            viewModel.sendEffect(
                ShowLoadingEffect(getFormattedString(R.string.cw_submitting_review))
            )
        }
    }
}
