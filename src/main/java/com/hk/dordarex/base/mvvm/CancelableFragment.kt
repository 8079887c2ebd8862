package com.hk.dordarex.base.mvvm

/**
 * 可接收结束回调的 Fragment
 */
interface CancelableFragment {

    /**
     * Empty nested class; nothing in the interface contract refers to it.
     */
    class ForceCancelHelper

    /**
     * 设置结束回调，传 null 时清除
     */
    fun setCancelAction(action: (() -> Unit)?)
}
