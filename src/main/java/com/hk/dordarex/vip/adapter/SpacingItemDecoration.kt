/*
 * Adds a right gap of spacing pixels after each item except the last, so horizontal rows get gaps
 * between items but none at the end.
 */
package com.hk.dordarex.vip.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        // For example, with 3 items, positions 0 and 1 get the gap and position 2 does not;
        // NO_POSITION gets nothing.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.right = spacing
        }
    }
}
