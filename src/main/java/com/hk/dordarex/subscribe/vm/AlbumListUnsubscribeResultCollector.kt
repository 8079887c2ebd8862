/*
 * Turns each result of an unsubscribe request into feedback for WallpaperAlbumListVm. Loading
 * sends a loading effect with the canceling text. Success and Error each call dismissDialog and
 * then show a toast. AlbumListUnsubscribeCoroutine creates one instance for each request.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.ShowLoadingEffect

/**
 * Shows progress and the outcome of unsubscribing in WallpaperAlbumListVm.
 */
class AlbumListUnsubscribeResultCollector(
    private val vm: WallpaperAlbumListVm,
) : FlowCollector<FlowResult<Unit>> {
    override suspend fun emit(result: FlowResult<Unit>) {
        when (result) {
            is FlowResult.Loading -> {
                vm.sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_canceling_subscribe)))
            }

            is FlowResult.Success -> {
                vm.dismissDialog()
                showToast(R.string.cw_unsubscribed)
            }

            is FlowResult.Error -> {
                vm.dismissDialog()
                // The exception's message is shown whenever it is non-null, even if it is empty;
                // the retry text is used only when that message is null.
                showToast(
                    result.exception.message
                        ?: getFormattedString(R.string.cw_operation_failed_retry)
                )
            }
        }
    }
}
