package welfare.ui

/**
 * One day cell of the sign-in strip held in WelfareSignList.days.
 */
data class WelfareCheckinDayUi(
    val dayIndex: Int,
    val label: String,
    val rewardPoints: Int,
    val isDone: Boolean,
    val isBonusDay: Boolean,
)
