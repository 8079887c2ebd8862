/*
 * Ties the refresh listener to window attachment: leaving the window clears it on the view, and
 * reattaching reapplies the owner's listener and refreshing state, only for the view the owner
 * currently holds.
 */
package com.hk.ui.widget.refresh

import android.view.View

internal class RefreshSupportAttachListener(
    private val owner: RefreshSupport,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        if (owner.contentView === v) {
            owner.applyState()
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (owner.contentView === v) {
            owner.refreshView?.setOnRefreshListener(null)
        }
    }
}
