/*
 * Gives grid cells equal horizontal gaps of spacing pixels, and a bottom gap to every row except
 * the last.
 */
package com.hk.dordarex.mine.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距装饰器
 */
open class GridSpacingItemDecoration(
    val spacing: Int
) : RecyclerView.ItemDecoration() {
    val defaultSpanCount: Int = 2

    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = ((parent.layoutManager as? GridLayoutManager)?.spanCount ?: defaultSpanCount).coerceAtLeast(1)
        val position = parent.getChildAdapterPosition(view)
        if (position == -1) return
        val column = position % spanCount
        val list = state.itemCount

        // With spanCount 3 and spacing 30, columns get left/right offsets of 0/20, 10/10 and 20/0,
        // so every gap is 30.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount

        // Seven items in 3 columns give remainder 1 and threshold 6, so positions 0–5 get a bottom
        // gap and position 6 does not.
        val remainder = list % spanCount
        val notLastRow = if (remainder == 0) {
            list - spanCount
        } else {
            list - remainder
        }
        if (position < notLastRow) {
            outRect.bottom = spacing
        }
    }
}
