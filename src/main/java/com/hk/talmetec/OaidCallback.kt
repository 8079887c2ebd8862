package com.hk.talmetec

import com.umeng.commonsdk.listener.OnGetOaidListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * UMConfigure.getOaid 的回调封装，将结果通过 [OnGetOaidListener] 桥接到 [CancellableContinuation]。
 *
 * @property continuation 待恢复的 continuation
 */
internal class OaidCallback(
    private val continuation: CancellableContinuation<String>,
) : OnGetOaidListener {

    /**
     * 获取 OAID 回调
     *
     * @param oaid OAID 字符串，可能为 null
     */
    override fun onGetOaid(oaid: String?) {
        // The isActive check drops a callback that arrives after cancellation, and drops a second
        // callback, which would throw IllegalStateException on resume.
        if (continuation.isActive) {
            continuation.resume(oaid.orEmpty())
        }
    }
}
