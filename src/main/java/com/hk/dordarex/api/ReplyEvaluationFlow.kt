/*
 * Posts a reply to a comment on an album and emits the server response unchanged.
 */
package com.hk.dordarex.api

import com.hk.melberio.AccountRepository
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ReplyEvaluationResp>.replyEvaluationFlow(
    albumId: Int,
    commentId: Int,
    content: String,
){
    // Content is cut to its first 200 characters; userId is sent only when a persisted account has
    // one.
    val params = hashMapOf<String, Any?>(
        Pair("albumId", albumId),
        Pair("commentId", commentId),
        Pair("content", content.take(200)),
    )
    AccountRepository.localCache.getPersistedAccount()?.userId?.let {
        params.put("userId", it)
    }
    val resp = WallpaperApi.getService().replyEvaluation(
        params
    )
    emit(resp)
}
