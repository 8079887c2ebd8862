/*
 * Bundles the sign-in list with the raw TaskItem list for one earn screen.
 */
package welfare.ui

import com.hk.dordarex.task.TaskItem

data class WelfareEarnPage(
    val signList: WelfareSignList,
    val tasks: List<TaskItem>,
)
