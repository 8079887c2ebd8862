/*
 * Holds the grid's adapter, built around the wallpaper click callback, plus slots for the
 * RecyclerView and layout manager. Its inner decoration adds spacing to wallpaper cells only.
 */
package com.hk.dordarex.creator

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.base.AutoSpanGridLayoutManager

class CreatorGridController(
    val host: (CreatorItem.Wallpaper, View) -> Unit,
) {
    val adapter = CreatorAdapter(host)
    var recyclerView: RecyclerView? = null
    var spanLayoutManager: AutoSpanGridLayoutManager? = null

    inner class SpanSpacingDecoration(
        private val spacing: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Only wallpaper grid cells (view type 3) get spacing
            if (position == RecyclerView.NO_POSITION || adapter.getItemViewType(position) != 3) return

            val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
            // coerceAtLeast(1) keeps the divisions below from dividing by zero.
            val spanCount = layoutManager.spanCount.coerceAtLeast(1)
            val lookup = layoutManager.spanSizeLookup
            val spanIndex = lookup.getSpanIndex(position, spanCount)

            // Calculate offsets for even distribution
            outRect.left = spacing * spanIndex / spanCount
            outRect.right = spacing - (spacing * (spanIndex + 1) / spanCount)
            outRect.bottom = spacing
        }
    }

    class PlaceholderMarker
}
