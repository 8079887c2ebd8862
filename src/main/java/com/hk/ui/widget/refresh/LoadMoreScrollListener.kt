/*
 * Starts a load-more when a downward scroll leaves the last visible item within three positions of
 * the adapter's end, setting the owner's busy flag first so later scroll events are ignored until
 * it is cleared.
 */
package com.hk.ui.widget.refresh

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

internal class LoadMoreScrollListener(
    private val owner: LoadMoreSupport,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || !owner.enabled || owner.loadingMore) return

        val rv = owner.recyclerView ?: return
        val adapter = rv.adapter ?: return
        val count = adapter.itemCount
        if (count <= 0) return

        val lastVisible = when (val lm = rv.layoutManager) {
            is StaggeredGridLayoutManager -> lm.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            is LinearLayoutManager -> lm.findLastVisibleItemPosition()
            else -> -1
        }

        // With 20 items the threshold is 17, so positions 17 to 19 trigger; with 2 items it clamps
        // to 0. Layout managers that are neither linear nor staggered give -1 and never trigger.
        if (lastVisible != -1 && lastVisible >= (count - 3).coerceAtLeast(0)) {
            owner.loadingMore = true
            owner.onLoadMore()
        }
    }
}
