/*
 * Binds a refresh callback and a refreshing flag to one HkRefreshLayout, pushing both to the view
 * on attach and whenever applyState runs, and clearing the view's listener on detach.
 */
package com.hk.ui.widget.refresh

import android.view.View

class RefreshSupport(private val onRefresh: VoidCallback) {
    internal var refreshView: RefreshView? = null
    internal var contentView: View? = null
    internal var refreshing: Boolean = false
    private val attachListener = RefreshSupportAttachListener(this)

    fun attach(host: HkRefreshLayout) {
        // The same host only pushes state again, so the attach listener is not registered twice.
        if (refreshView === host && contentView === host) {
            applyState()
            return
        }
        detach()
        refreshView = host
        contentView = host
        host.addOnAttachStateChangeListener(attachListener)
        applyState()
    }

    fun applyState() {
        val rv = refreshView ?: return
        // A new wrapping lambda is set on each call, so applyState can reinstall the listener
        // after it was cleared on the view.
        rv.setOnRefreshListener { onRefresh() }
        rv.setRefreshing(refreshing)
    }

    fun detach() {
        contentView?.removeOnAttachStateChangeListener(attachListener)
        refreshView?.setOnRefreshListener(null)
        refreshView = null
        contentView = null
    }
}
