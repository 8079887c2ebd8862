/*
 * Reports each candidate task as complete, one at a time, then prunes completionTracker. Every
 * candidate leaves completedIds, but only tasks the server confirmed lose their dwell state and
 * their page and ad entries.
 */
package com.hk.dordarex.task

import com.hk.dordarex.welfare.WelfareRepository
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.first

internal suspend fun TaskManager.completeTasksCoroutine(candidates: List<Int>) {
    val successTaskIds = mutableListOf<Int>()

    for (taskId in candidates) {
        try {
            // Waits for the first non-loading result; a thrown error or a false result just leaves
            // the task out of the success list.
            val result = WelfareRepository.reportTaskComplete(taskId).asResult(1, false).first { it !is FlowResult.Loading }
            if (result is FlowResult.Success && result.data) {
                successTaskIds += taskId
            }
        } catch (_: Throwable) {}
    }

    val pageMap = completionTracker.pageTasks
    val adMap = completionTracker.adTasks
    val dwellStates = completionTracker.dwellStates
    val completed = completionTracker.completedIds

    for (taskId in candidates) {
        completed.remove(taskId)
    }

    for (taskId in successTaskIds) {
        dwellStates.remove(taskId)
        for (list in pageMap.values) {
            list.removeAll { it.taskId == taskId }
        }
        for (list in adMap.values) {
            list.removeAll { it.taskId == taskId }
        }
    }

    // Drops map keys whose task lists became empty.
    pageMap.entries.removeAll { it.value.isEmpty() }
    adMap.entries.removeAll { it.value.isEmpty() }
}
