/*
 * Builds a parameter map for deleteEvaluation from the album id, optional comment and reply ids,
 * and the stored account's userId if there is one. It emits Unit after the call returns.
 */
package com.hk.dordarex.api

import com.hk.melberio.AccountRepository
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteEvaluationFlow(
    private val albumId: Int,
    private val commentId: Int?,
    private val replyId: Int?
) {
    suspend fun collect(collector: FlowCollector<Unit>) {
        val map = hashMapOf<String, Any>(
            "albumId" to albumId,
        )
        commentId?.let {
            // A null, zero or negative id is left out of the map.
            if (it > 0) {
                map["commentId"] = it
            }
        }
        replyId?.let {
            if (it > 0) {
                map["replyId"] = it
            }
        }

        AccountRepository.localCache.getPersistedAccount()?.let {
            map["userId"] = it.userId
        }
        WallpaperApi.getService().deleteEvaluation(
            map
        )
        collector.emit(Unit)
    }
}
