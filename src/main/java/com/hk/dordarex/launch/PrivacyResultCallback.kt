/*
 * Resumes the privacy prompt's coroutine with the user's choice and sets the flag shared with
 * PrivacyDismissListener, so a later dismissal cannot resume it again.
 */
package com.hk.dordarex.launch

import kotlin.coroutines.resume

/** Privacy 弹窗结果回调：同意 → resume(true)（链继续），拒绝 → resume(false)（链断） */
internal class PrivacyResultCallback(
    private val resumedFlag: kotlin.jvm.internal.Ref.BooleanRef,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        if (resumedFlag.element) return
        resumedFlag.element = true
        continuation.resume(accepted)
    }
}
