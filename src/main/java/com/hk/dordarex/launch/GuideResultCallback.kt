/*
 * Resumes the guide's suspended coroutine with the reported result; the shared flag lets only the
 * first call resume it.
 */
package com.hk.dordarex.launch

import kotlin.coroutines.resume

/** 引导结果回调 */
internal class GuideResultCallback(
    private val flagRef: kotlin.jvm.internal.Ref.BooleanRef,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!flagRef.element) {
            flagRef.element = true
            continuation.resume(success)
        }
    }
}
