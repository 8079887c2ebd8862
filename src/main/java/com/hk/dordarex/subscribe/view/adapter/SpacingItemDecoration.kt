/*
 * Gives every child except the one at adapter position zero a left offset of spacing pixels, so
 * items in a row are separated but the first sits flush.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val position = parent.getChildAdapterPosition(view)

        outRect.left =
            if (position > 0) spacing else 0
    }
}
