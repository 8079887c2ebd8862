/*
 * Holds the load-more state that its scroll and attach listeners share: the bound RecyclerView,
 * the enabled switch and the busy flag. attach registers both listeners on one RecyclerView at a
 * time, and detach removes them.
 */
package com.hk.ui.widget.refresh

import androidx.recyclerview.widget.RecyclerView

class LoadMoreSupport(internal val onLoadMore: VoidCallback) {
    internal var recyclerView: RecyclerView? = null
    internal var loadingMore: Boolean = false
    private val attachListener = LoadMoreAttachListener(this)
    private val scrollListener = LoadMoreScrollListener(this)

    var enabled: Boolean = true

    fun attach(recyclerView: RecyclerView) {
        // Attaching the same RecyclerView again does nothing; a different one first unbinds the
        // previous, so the listeners never sit on two views.
        if (this.recyclerView === recyclerView) return
        detach()
        this.recyclerView = recyclerView
        recyclerView.addOnAttachStateChangeListener(attachListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun detach() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.removeOnAttachStateChangeListener(attachListener)
        recyclerView = null
    }

    /**
     * Keeps the scroll listener quiet while block runs; finally clears the flag even when block
     * throws or is cancelled.
     */
    suspend fun <T> withLoadMore(block: suspend () -> T): T {
        loadingMore = true
        return try {
            block()
        } finally {
            loadingMore = false
        }
    }

    companion object
}
