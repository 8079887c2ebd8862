/*
 * Sends an unsubscribe request (status 0) for the view model's album and reacts to each emitted
 * state. Loading shows a loading effect. An error closes the dialog and toasts the message or a
 * fallback. Success closes the dialog, updates the details and toasts.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.collectLatest
import viewmodel.ShowLoadingEffect

internal suspend fun SubscribeDetailViewModel.unsubscribeCoroutine() {
    WallpaperApi.subscribeAlbum(albumId, 0).asResult(emitLoading = true).collectLatest {
        when (it) {
            is FlowResult.Error -> {
                dismissDialog()
                showToast(it.exception.message ?: getFormattedString(R.string.cw_operation_failed_retry))
            }

            is FlowResult.Loading -> sendEffect(
                ShowLoadingEffect(getFormattedString(R.string.cw_canceling_subscribe))
            )

            is FlowResult.Success -> {
                dismissDialog()
                // checkNotNull throws if details were never loaded; success marks them
                // unsubscribed locally and rebinds instead of refetching.
                currentDetails = (checkNotNull(currentDetails) { "Required value was null." }).copy(
                    subscribeStatus = 0
                )
                currentDetails?.let(::bindDetails)
                showToast(getFormattedString(R.string.cw_unsubscribed))
            }
        }
    }
}
