/*
 * Sign-in state: streak, today's status, button label and per-day entries.
 */
package welfare.ui

data class WelfareSignList(
    val streak: Int,
    val todaySigned: Boolean,
    val canSign: Boolean,
    val buttonText: String,
    val days: List<WelfareCheckinDayUi>,
)
