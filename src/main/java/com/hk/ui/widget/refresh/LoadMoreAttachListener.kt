/*
 * Detaches its LoadMoreSupport, removing both listeners, when the bound RecyclerView leaves the
 * window; attaching does nothing.
 */
package com.hk.ui.widget.refresh

import android.view.View

internal class LoadMoreAttachListener(
    private val owner: LoadMoreSupport,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        if (owner.recyclerView === v) {
            owner.detach()
        }
    }
}
