/*
 * Deletes one reply on an album through the comment API and turns each result the flow emits into
 * page feedback through the view model: a loading effect while the call runs, then a dismissed
 * dialog plus a toast.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import viewmodel.ShowLoadingEffect

suspend fun deleteReply(vm: SubscribeDetailViewModel, albumId: Int, replyId: Int) {
    // Arguments go in the order albumId, null, replyId. deleteReview passes albumId, commentId,
    // null instead.
    val flow = (vm.commentUseCase.api.deleteEvaluation(albumId, null, replyId)).asResult()
    // Each emitted result is handled as it arrives, so the loading effect and the final outcome
    // reach the view in the order the flow gives them.
    flow.collect { result ->
        when (result) {
            is FlowResult.Loading -> {
                vm.sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_deleting_reply)))
            }
            is FlowResult.Success -> {
                vm.dismissDialog()
                showToast(getFormattedString(R.string.cw_reply_deleted))
                // Reloading the details as a refresh after success makes the deleted reply drop
                // out of the shown list.
                vm.loadDetails(isRefresh = true)
            }
            is FlowResult.Error -> {
                vm.dismissDialog()
                // The exception's own message is shown when it has one; otherwise the generic
                // failure text is used.
                showToast(
                    result.exception.message ?: getFormattedString(R.string.cw_reply_delete_failed)
                )
            }
        }
    }
}
