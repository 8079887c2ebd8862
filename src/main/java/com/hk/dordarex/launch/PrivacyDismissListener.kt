/*
 * Dismiss listener that resumes the privacy prompt with false unless PrivacyResultCallback already
 * resumed it; both set the shared flag, so the continuation resumes once.
 */
package com.hk.dordarex.launch

import android.content.DialogInterface
import kotlin.coroutines.resume

/** Privacy 弹窗关闭处理：未作选择即关闭等同拒绝。 */
internal class PrivacyDismissListener(
    private val resumedFlag: kotlin.jvm.internal.Ref.BooleanRef,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (resumedFlag.element) return
        resumedFlag.element = true
        continuation.resume(false)
    }
}
