/*
 * Loads the album detail for albumId and turns each result from the use case flow into page state.
 * asResult yields loading, success and error steps. All but a non-null success clear contentItems
 * in uiState and call submitItems(false), while a non-null success is kept in currentDetails and
 * passed to bindDetails. With silent set, loading is ignored and errors become a toast, so the
 * content already on screen stays.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.update

internal suspend fun SubscribeDetailViewModel.loadDetailsCoroutine(silent: Boolean) {
    (detailWishUseCase.getAlbumDetail(albumId, silent)).asResult().collect { flowResult ->
        when (flowResult) {
            is FlowResult.Loading -> {
                if (!silent) {
                    uiState.update {
                        it.copy(
                            pageLoadState = PageLoadState.LOADING,
                            pageStatusMessage = getFormattedString(R.string.cw_loading_detail),
                            contentItems = emptyList(),
                            false
                        )
                    }
                    submitItems(false)
                }
            }

            is FlowResult.Success -> {
                val data = flowResult.data
                // Runs whether or not silent is set, so even a quiet refresh that returns no data
                // clears currentDetails and switches the page to the empty state.
                if (data == null) {
                    currentDetails = null
                    uiState.update {
                        it.copy(
                            pageLoadState = PageLoadState.EMPTY,
                            pageStatusMessage = getFormattedString(R.string.cw_no_detail),
                            contentItems = emptyList(),
                            false
                        )
                    }
                    submitItems(false)
                } else {
                    currentDetails = data
                    bindDetails(data)
                }
            }

            is FlowResult.Error -> {
                if (!silent) {
                    uiState.update {
                        it.copy(
                            pageLoadState = PageLoadState.ERROR,
                            pageStatusMessage = flowResult.exception.message
                                ?: getFormattedString(R.string.cw_load_detail_failed),
                            contentItems = emptyList(),
                            false
                        )
                    }
                    submitItems(false)
                } else {
                    // Falls back to the cw_load_detail_failed string when the exception carries no
                    // message.
                    showToast(flowResult.exception.message ?: getFormattedString(R.string.cw_load_detail_failed))
                }
            }
        }
    }
}
