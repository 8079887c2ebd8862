package com.hk.dordarex.album.vm

import androidx.recyclerview.widget.GridLayoutManager

class AlbumSpanSizeLookup(
    private val controller: AlbumGridController,
    private val layoutManager: GridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = controller.adapter
        // View types 1 and 2 fill a single cell; every other type spans the whole row.
        return when (adapter.getItemViewType(position)) {
            1,
            2,
                -> 1

            else -> layoutManager.spanCount
        }
    }
}
