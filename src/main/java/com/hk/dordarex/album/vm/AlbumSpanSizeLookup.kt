package com.hk.dordarex.album.vm

import androidx.recyclerview.widget.GridLayoutManager
import com.hk.dordarex.album.AlbumAdapter

class AlbumSpanSizeLookup(
    private val controller: AlbumGridController,
    private val layoutManager: GridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = controller.adapter
        // Photo and add rows fill a single cell; every other type spans the whole row.
        return when (adapter.getItemViewType(position)) {
            AlbumAdapter.PhotoViewHolder.viewType,
            AlbumAdapter.AddViewHolder.viewType,
                -> 1

            else -> layoutManager.spanCount
        }
    }
}
