/*
 * Cancellation handler that drops the pending guide result callback.
 */
package com.hk.dordarex.launch

/** 协程取消时清理引用 */
internal object GuideCancelHandler : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        GuideResultDispatcher.pendingCallback = null
    }
}
