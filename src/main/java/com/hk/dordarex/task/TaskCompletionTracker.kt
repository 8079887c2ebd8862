/*
 * Holds the tables of watched page and ad tasks, per-task dwell state and the set of ids already
 * reported; reportCompleted passes only ids that are watched and not yet reported to onCompleted.
 */
package com.hk.dordarex.task

/**
 * 任务完成追踪器：维护页面任务与广告任务的关联，并在达成条件时触发上报。
 *
 * 说明：
 * - 页面可见：开始计时/触发一次性完成。
 * - 页面不可见：结算本次停留并累计。
 * - 广告：一次性上报。
 */
class TaskCompletionTracker(private val onCompleted: (List<Int>) -> Unit) {

    data class WatchConfig(
        val taskId: Int,
        val taskKey: String,
        val durationSec: Int,
        val isAdTask: Boolean,
    )

    data class DwellState(
        var accumulatedMs: Long = 0L,
        var visibleSinceMs: Long? = null,
        var openReported: Boolean = false,
    )

    val pageTasks = mutableMapOf<String, MutableList<WatchConfig>>()
    val adTasks = mutableMapOf<String, MutableList<WatchConfig>>()
    /**
     * Keyed by taskId and created on first use by dwellStateFor.
     */
    val dwellStates = mutableMapOf<Int, DwellState>()
    val completedIds = mutableSetOf<Int>()

    fun dwellStateFor(taskId: Int): DwellState =
        dwellStates.getOrPut(taskId) { DwellState() }

    fun reportCompleted(taskIds: List<Int>) {
        // Ids found in no page or ad list are dropped, so a report for a task that a reload
        // removed does nothing.
        val newIds = taskIds.filter { id ->
            val isWatched = pageTasks.values.any { list -> list.any { it.taskId == id } } ||
                adTasks.values.any { list -> list.any { it.taskId == id } }
            if (!isWatched) return@filter false
            id !in completedIds
        }
        if (newIds.isEmpty()) return


        // Ids are marked before onCompleted runs, so any later report of them is filtered out.
        completedIds.addAll(newIds)

        onCompleted(newIds)


    }
}
