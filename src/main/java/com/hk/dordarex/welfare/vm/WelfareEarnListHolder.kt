package com.hk.dordarex.welfare.vm

import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.mine.widget.GridSpacingItemDecoration
import com.hk.dordarex.welfare.adapter.WelfareMallAdapter
import com.hk.ui.widget.refresh.RefreshSupport

/**
 * Holds the earn list views, which stay null until attached; spanCount stays 0 until set.
 */
class WelfareEarnListHolder(
    onRefresh: () -> Unit,val callback: (Product) -> Unit
) {
    var recyclerView: RecyclerView? = null
    var layoutManager: AutoSpanGridLayoutManager? = null
    /**
     * LoadEarnPage sets and clears this controller's refreshing flag.
     */
    val refreshController = RefreshSupport(onRefresh)
    var spanCount:Int = 0
    var decoration: GridSpacingItemDecoration? = null
    val adapter: WelfareMallAdapter = WelfareMallAdapter(callback)

    companion object
}
