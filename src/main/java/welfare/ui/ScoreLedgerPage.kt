/*
 * One page of ledger rows, with the balance and whether more pages follow.
 */
package welfare.ui

data class ScoreLedgerPage(
    val balance: Int,
    val hasMore: Boolean,
    val items: List<ScoreLedgerItemUi>,
)
