/*
 * Holds the loading, empty and error overlay views for one PageStatusView. At construction it
 * reads overridable layout ids and texts from styled attributes, falling back to the bundled
 * layouts. getStateView creates each overlay lazily on first request, attaches it to the owner
 * hidden, and returns the same view afterwards.
 */
package com.hk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyberia.gartelin.R

class PageStatusOverlays(val ownerView: PageStatusView, attrs: AttributeSet?) {
    val context: Context = ownerView.context

    val layoutIds = linkedMapOf(
        OverlayState.LOADING to R.layout.view_page_status_loading,
        OverlayState.EMPTY to R.layout.view_page_status_empty,
        OverlayState.ERROR to R.layout.view_page_status_error,
    )

    /**
     * views holds the overlays already attached, keyed by state, so each state is inflated at most
     * once.
     */
    val views = LinkedHashMap<OverlayState, View>()
    val cachedViews = LinkedHashMap<OverlayState, View>()

    val loadingText: CharSequence?
    val emptyText: CharSequence?
    val errorText: CharSequence?
    val retryText: CharSequence?

    init {
        val ta = context.obtainStyledAttributes(attrs, com.hk.ui.R.styleable.attrIdsFourth)
        try {
            layoutIds[OverlayState.LOADING] = ta.getResourceId(4, R.layout.view_page_status_loading)
            layoutIds[OverlayState.EMPTY] = ta.getResourceId(0, R.layout.view_page_status_empty)
            layoutIds[OverlayState.ERROR] = ta.getResourceId(2, R.layout.view_page_status_error)
            loadingText = ta.getText(5)
            emptyText = ta.getText(1)
            errorText = ta.getText(3)
            retryText = ta.getText(6)
        } finally {
            // The recycle is in finally, so the TypedArray is released even if a read throws.
            ta.recycle()
        }
    }

    fun getStateView(state: OverlayState): View {
        views[state]?.let { return it }

        // cachedViews is checked before inflating. getValue throws for a state that has no entry
        // in layoutIds.
        val stateView = cachedViews[state]
            ?: LayoutInflater.from(context).inflate(layoutIds.getValue(state), ownerView, false)
        // The view is detached from any earlier parent first, because addView rejects a child that
        // already has one.
        stateView.parent?.let { (it as? ViewGroup)?.removeView(stateView) }
        ownerView.addView(stateView)
        // The view is added as GONE, so making it visible is up to the caller.
        stateView.visibility = View.GONE
        views[state] = stateView
        return stateView
    }
}
