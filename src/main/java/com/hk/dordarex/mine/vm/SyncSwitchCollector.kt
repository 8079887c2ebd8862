package com.hk.dordarex.mine.vm

import com.hk.quademex.flow.FlowResult

/**
 * 同步开关请求结果处理。
 *
 * 结果无需处理。
 */
suspend fun syncSwitchCollector(result: FlowResult<Unit>) {
}
