package com.hk.dordarex.welfare.score.vm

import com.hk.ui.binding.PageLoadState
import welfare.ui.ScoreLedgerItemUi

/** 积分流水页 UI 状态。 */
data class ScoreLedgerUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String,
    val balanceText: String,
    val items: List<ScoreLedgerItemUi>,
    val showSummary: Boolean = true,
)
