/*
 * Holds the RecyclerView, its grid layout manager and spacing decoration, plus an image adapter
 * that forwards item clicks to onItemClick.
 */
package com.hk.dordarex.mine.vm

import adapter2.AlbumImageAdapter
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.mine.widget.GridSpacingItemDecoration
import com.hk.quademex.utils.dpToPx

/**
 * RecyclerView 网格布局控制器。
 */
class MineGridController(
    val onItemClick: (Any?, Any?) -> Unit,
) {
    var recyclerView: RecyclerView? = null

    var layoutManager: AutoSpanGridLayoutManager? = null

    /** 列间距装饰器。 */
    var gridSpacingItemDecoration: GridSpacingItemDecoration? = null

    val adapter = AlbumImageAdapter(onItemClick)

    /**
     * Spacing of 8 dp, converted to pixels once when the controller is built.
     */
    val spacingPx = 8.dpToPx().toInt()

    companion object
}
