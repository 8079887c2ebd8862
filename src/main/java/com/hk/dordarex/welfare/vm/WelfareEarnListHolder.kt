/*
 * Bundles the earn list's views, refresh support and adapter. The adapter and refresh support are
 * built once from the constructor callbacks, while the view fields are assigned later.
 */
package com.hk.dordarex.welfare.vm

import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.mine.widget.GridSpacingItemDecoration
import com.hk.dordarex.welfare.adapter.WelfareMallAdapter
import com.hk.ui.widget.refresh.RefreshSupport
import welfare.ui.WelfareMallProductUi

/**
 * Holds the earn list views, which stay null until attached; spacing stays 0 until set.
 */
class WelfareEarnListHolder(
    onRefresh: () -> Unit,val callback: (WelfareMallProductUi) -> Unit
) {
    var recyclerView: RecyclerView? = null
    var layoutManager: AutoSpanGridLayoutManager? = null
    val refreshController = RefreshSupport(onRefresh)
    var spacing:Int = 0
    var itemDecoration: GridSpacingItemDecoration? = null
    /**
     * Each product click in the adapter is forwarded to callback.
     */
    val adapter: WelfareMallAdapter = WelfareMallAdapter(callback)

    companion object
}
