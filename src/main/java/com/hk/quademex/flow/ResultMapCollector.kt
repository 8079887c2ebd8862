/*
 * Adapts a downstream collector of FlowResult values so it can accept raw upstream values.
 */
package com.hk.quademex.flow

import kotlinx.coroutines.flow.FlowCollector

/**
 * 将每个值包装为 [FlowResult.Success] 后发射给下游的采集器
 */
internal class ResultMapCollector<T>(
    private val delegate: FlowCollector<FlowResult<T>>,
    private val status: Int
) : FlowCollector<T> {
    /**
     * Each value becomes a Success with the shared status, so 7 with status 2 arrives as
     * Success(7, 2).
     */
    override suspend fun emit(value: T) {
        delegate.emit(FlowResult.Success(value, status))
    }
}
