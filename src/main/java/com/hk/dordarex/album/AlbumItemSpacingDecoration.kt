/*
 * Gives every grid item the same inset on all four sides, and none to items the filter excludes or
 * that have no adapter position.
 */
package com.hk.dordarex.album

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 为网格项目添加统一的间距。
 *
 * [offsetFilter] — 接收位置，当该项目不添加间距时返回 true（零偏移）。
 */
internal class AlbumItemSpacingDecoration(
    private val spacing: Int,
    private val offsetFilter: (position: Int) -> Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || offsetFilter(position)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Neighbouring items each add their own inset, so spacing 5 leaves a 10 px gap between
        // them and 5 px at the outer edges.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
