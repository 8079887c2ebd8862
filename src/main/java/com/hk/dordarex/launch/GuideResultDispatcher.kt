/*
 * Delivers a guide result to the registered callback, then clears it.
 */
package com.hk.dordarex.launch

object GuideResultDispatcher {
    var pendingCallback: ((Boolean) -> Unit)? = null

    fun complete(success: Boolean) {
        pendingCallback?.invoke(success)
        pendingCallback = null
    }
}
