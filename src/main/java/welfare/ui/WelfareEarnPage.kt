package welfare.ui

/**
 * Sign-in state and task list shown together on one page.
 */
data class WelfareEarnPage(
    val signList: WelfareSignList,
    val tasks: List<WelfareTaskUi>,
)
