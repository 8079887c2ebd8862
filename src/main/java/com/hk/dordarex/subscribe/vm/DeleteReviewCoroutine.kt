/*
 * Deletes one review on an album by calling deleteEvaluation with the comment id and no reply id.
 * Each result the flow emits becomes a loading effect, or else a dismissed dialog plus a toast.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import viewmodel.ShowLoadingEffect

suspend fun deleteReview(vm: SubscribeDetailViewModel, albumId: Int, commentId: Int) {
    val flow = (vm.commentUseCase.api.deleteEvaluation(albumId, commentId, null)).asResult()
    flow.collect { result ->
        when (result) {
            is FlowResult.Loading -> {
                vm.sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_deleting_review)))
            }
            is FlowResult.Success -> {
                vm.dismissDialog()
                showToast(getFormattedString(R.string.cw_review_deleted))
                // Refreshing the details after success reloads the list without the deleted
                // review.
                vm.loadDetails(isRefresh = true)
            }
            is FlowResult.Error -> {
                vm.dismissDialog()
                // Falls back to the generic failure string when the exception carries no message.
                showToast(
                    result.exception.message ?: getFormattedString(R.string.cw_review_delete_failed)
                )
            }
        }
    }
}
