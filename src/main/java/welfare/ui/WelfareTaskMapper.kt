/*
 * Turns TaskItem lists into WelfareTaskUi rows. A blank button text falls back to a fixed label,
 * and the completed flag sets both isDone and the muted or primary button style. The object only
 * delegates to the extension function.
 */
package welfare.ui

import com.hk.dordarex.task.TaskItem
import com.hk.dordarex.welfare.model.WelfareTaskButtonStyle

object WelfareTaskMapper {
    fun toUiTasks(tasks: List<TaskItem>): List<WelfareTaskUi> = tasks.toUiTasks()
}

fun List<TaskItem>.toUiTasks(): List<WelfareTaskUi> {
    val mapped = map { task ->
        val isDone = task.completed
        WelfareTaskUi(
            id = task.taskId,
            title = task.title,
            desc = task.desc,
            rewardText = task.rewardText,
            actionText = task.buttonText.ifBlank { "去完成" },
            buttonStyle = if (isDone) WelfareTaskButtonStyle.MUTED else WelfareTaskButtonStyle.PRIMARY,
            isDone = isDone,
        )
    }

    // sortedWith is stable, so unfinished tasks come first and each group keeps its input order.
    return mapped.sortedWith(TaskGroupComparator<WelfareTaskUi>())
}
