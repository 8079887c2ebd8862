package com.hk.dordarex.creator

import androidx.recyclerview.widget.GridLayoutManager
import com.hk.dordarex.base.AutoSpanGridLayoutManager

class CreatorSpanSizeLookup(
    private val controller: CreatorGridController,
    private val layoutManager: AutoSpanGridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    // Wallpaper cells (view type 3) take one span, every other row the full width
    override fun getSpanSize(position: Int): Int {
        // spanCount is read on each call, so full-width rows follow any change to the span count.
        return if (controller.adapter.getItemViewType(position) == 3) 1 else layoutManager.spanCount
    }
}
