/*
 * Fetches one page of the points log for the page index given at construction and turns each
 * record into a ledger row. It then emits a single ScoreLedgerPage to the caller's FlowCollector,
 * carrying the current balance, the rows and a more-pages flag. Errors from the network call are
 * not caught here, so they reach whoever collects the flow.
 */
package com.hk.dordarex.welfare

import app.base.ApplicationHolder
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import welfare.ui.ScoreLedgerItemUi
import welfare.ui.ScoreLedgerPage

internal class ScoreLogLoader(private val pageIndex: Int) {

    suspend fun load(collector: FlowCollector<ScoreLedgerPage>) {
        // Page size is fixed at 20, and pageIndex is sent unchanged, so the caller owns the paging
        // sequence.
        val res = WelfareRepository.service.getPointsLog(
            hashMapOf(
                "pageIndex" to pageIndex,
                "pageSize" to 20
            )
        )
        // A missing balance shows as 0, and a missing hasMore counts as false, which ends paging.
        val currentPoints = res.points ?: 0
        val hasMore = res.hasMore == true
        val items = res.list.orEmpty().mapNotNull { item ->
            val historyId = item.id ?: return@mapNotNull null
            val amount = item.amount ?: 0
            // Any changeType other than 2, including null, counts as an earn: changeType 2 with
            // amount 30 gives "-30", and null with 30 gives "+30".
            val isEarn = item.changeType != 2
            ScoreLedgerItemUi(
                id = historyId,
                title = item.remark?.trim()?.takeIf { it.isNotEmpty() }
                    ?: ApplicationHolder.getApplication().getString(
                        when (item.bizType) {
                            1 -> R.string.welfare_score_ledger_biz_sign_in
                            2 -> R.string.welfare_score_ledger_biz_reward_ad
                            3 -> R.string.welfare_score_ledger_biz_review
                            4 -> R.string.welfare_score_ledger_biz_upload_photo
                            5 -> R.string.welfare_score_ledger_biz_edit_nickname
                            6 -> R.string.welfare_score_ledger_biz_tutorial
                            7 -> R.string.welfare_score_ledger_biz_redeem_vip
                            8 -> R.string.welfare_score_ledger_biz_admin_gift
                            9 -> R.string.welfare_score_ledger_biz_app_rating
                            else -> R.string.welfare_score_ledger_biz_other
                        }
                    ),
                timeText = item.createtime ?: "",
                deltaText = "${if (isEarn) "+" else "-"}$amount",
                isEarn = isEarn
            )
        }
        collector.emit(
            ScoreLedgerPage(
                balance = currentPoints,
                items = items,
                hasMore = hasMore
            )
        )
    }
}
