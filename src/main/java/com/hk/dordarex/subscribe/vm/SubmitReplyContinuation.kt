/*
 * Submits a reply to an album comment and hands each result of the request to
 * SubmitReplyResultContinuation.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.dordarex.subscribe.usecase.ReplyFlowWrapper
import com.hk.dordarex.subscribe.view.adapter.SubscribeItem
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collectLatest

internal class SubmitReplyContinuation(
    private val viewModel: SubscribeDetailViewModel,
    private val reply: SubscribeItem.Comment,
    private val content: String,
) {
    suspend fun invokeSuspend() {
        val api = viewModel.commentUseCase.api
        // The content is trimmed before sending. collectLatest cancels a handler that is still
        // running when the next result arrives.
        val replyFlow = api.submitReply(reply.albumId, reply.commentId, content.trim())
        (ReplyFlowWrapper(replyFlow)).asResult()
            .collectLatest { SubmitReplyResultContinuation(viewModel).handle(it) }
    }
}
