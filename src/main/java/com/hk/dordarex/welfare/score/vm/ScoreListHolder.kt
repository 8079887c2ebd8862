/*
 * Keeps the RecyclerView reference, load-more helper and adapter in ScoreLedgerVm across fragment
 * views; the fragment sets and clears ledgerList.
 */
package com.hk.dordarex.welfare.score.vm

import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.welfare.score.adapter.ScoreLedgerAdapter
import com.hk.ui.widget.refresh.LoadMoreSupport

/** 积分流水页列表资源持有者。 */
class ScoreListHolder(onLoadMore: () -> Unit) {
    var ledgerList: RecyclerView? = null
    val refreshHelper = LoadMoreSupport(onLoadMore)
    val ledgerAdapter = ScoreLedgerAdapter()
}
