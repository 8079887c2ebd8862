/*
 * Collects TaskManager.tasksFlow for as long as the caller lives, mapping each list into uiState
 * and refreshing both adapters.
 */
package com.hk.dordarex.welfare.vm

import com.hk.dordarex.task.TaskManager
import kotlinx.coroutines.flow.update
import welfare.ui.WelfareTaskMapper

internal suspend fun WelfareEarnViewModel.ensureObserveTasksCoroutine() {
    TaskManager.tasksFlow.collect { list ->
        uiState.update { it.copy(tasks = WelfareTaskMapper.toUiTasks(list)) }
        applyAdapters()
    }
}
