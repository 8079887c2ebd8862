package com.hk.dordarex.task

/**
 * 按 taskId 匹配 [TaskCompletionTracker.WatchConfig]。
 *
 * @param taskId 目标 taskId
 * @param matchMode 匹配模式；各模式均按 taskId 精确匹配
 */
class TaskIdMatcher(
    private val taskId: Int,
    private val matchMode: Int,
) : (TaskCompletionTracker.WatchConfig) -> Boolean {
    /**
     * Every matchMode compares taskId exactly. The mode changes nothing in the result.
     */
    override fun invoke(config: TaskCompletionTracker.WatchConfig): Boolean =
        when (matchMode) {
            0 -> config.taskId == taskId // 精确匹配 taskId
            else -> config.taskId == taskId
        }
}
