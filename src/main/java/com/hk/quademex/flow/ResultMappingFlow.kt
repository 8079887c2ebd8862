/*
 * A flow that wraps every upstream value in Success by collecting the source through
 * ResultMapCollector.
 */
package com.hk.quademex.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将上游数据包装为 [FlowResult.Success] 的数据流
 */
internal class ResultMappingFlow<T>(
    private val source: Flow<T>,
    private val status: Int
) : Flow<FlowResult<T>> {
    override suspend fun collect(collector: FlowCollector<FlowResult<T>>) {
        // Each collect call collects source again, and exceptions from source propagate to the
        // caller.
        source.collect(ResultMapCollector(collector, status))
    }
}
