/*
 * Drops each reply response and emits Unit downstream, so collectors learn only that a reply
 * arrived.
 */
package com.hk.dordarex.subscribe.usecase

import com.hk.dordarex.api.ReplyEvaluationResp
import kotlinx.coroutines.flow.FlowCollector

internal class ReplyMappingCollector(
    private val downstream: FlowCollector<Unit>,
) : FlowCollector<ReplyEvaluationResp> {
    override suspend fun emit(resp: ReplyEvaluationResp) = downstream.emit(Unit)
}
