package com.hk.ui.widget.refresh

import com.cyberia.gartelin.R

/**
 * Binds [support] to [view] through a view tag, detaching a previously bound support.
 */
fun bindRefreshSupport(view: HkRefreshLayout, support: RefreshSupport?) {
    val previous = view.getTag(R.id.tag_refresh_support) as? RefreshSupport
    if (previous === support) {
        support?.attach(view)
        return
    }
    // Detach previous only if it is still bound to this view, since it may have moved elsewhere.
    if (previous != null && previous.contentView === view) {
        previous.detach()
    }
    view.setTag(R.id.tag_refresh_support, support)
    support?.attach(view)
}
