/*
 * Turns a flow of reply responses into a Flow<Unit> that emits one Unit per upstream response via
 * ReplyMappingCollector; each collection runs the source again.
 */
package com.hk.dordarex.subscribe.usecase

import com.hk.dordarex.api.ReplyEvaluationResp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReplyFlowWrapper(
    private val source: Flow<ReplyEvaluationResp>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(ReplyMappingCollector(collector))
    }
}
