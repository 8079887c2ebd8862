@file:JvmName("ResultKt")

package com.hk.quademex.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

/**
 * 扩展函数：将 Flow 包装为带状态的结果流
 * 可选地先发射 Loading，随后发射 Success；上游异常时发射 Error
 *
 * @param status 状态码，透传到 Loading/Success/Error
 * @param emitLoading 是否在启动时发射 FlowResult.Loading，默认 true。
 *   设为 false 时仅发射 Success/Error
 */
fun <T> Flow<T>.asResult(
    status: Int = 0,
    emitLoading: Boolean = true
): Flow<FlowResult<T>> {
    // catch sits after onStart, so it also covers a failure while emitting Loading. Downstream
    // collector exceptions are not caught. After Error the flow completes.
    return ResultMappingFlow(this, status)
        .onStart {
            if (emitLoading) {
                emit(FlowResult.Loading(status))
            }
        }
        .catch { e ->
            emit(FlowResult.Error(e, status))
        }
}
