/*
 * Display model for one task, built by toUiTasks; buttonStyle and isDone are both derived from
 * completion.
 */
package welfare.ui

import com.hk.dordarex.welfare.model.WelfareTaskButtonStyle

data class WelfareTaskUi(
    val id: Int,
    val title: String,
    val desc: String,
    val rewardText: String,
    val actionText: String,
    val buttonStyle: WelfareTaskButtonStyle,
    val isDone: Boolean,
)
