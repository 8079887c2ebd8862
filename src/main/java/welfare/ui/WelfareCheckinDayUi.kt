/*
 * Display state for one check-in day: its reward, plus done and bonus flags.
 */
package welfare.ui

data class WelfareCheckinDayUi(
    val label: String,
    val dayIndex: Int,
    val rewardPoints: Int,
    val isDone: Boolean,
    val isBonusDay: Boolean,
)
