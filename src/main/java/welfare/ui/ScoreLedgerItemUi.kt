/*
 * Display-ready ledger row with preformatted text fields; isEarn flags the entry kind.
 */
package welfare.ui

data class ScoreLedgerItemUi(
    val id: Int,
    val title: String,
    val timeText: String,
    val deltaText: String,
    val isEarn: Boolean,
)
