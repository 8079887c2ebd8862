/*
 * Builds a cold flow that fetches the check-in status and the task list at the same time on the IO
 * dispatcher, then emits one combined WelfareEarnPage each time it is collected.
 */
package com.hk.dordarex.welfare.usecase

import com.hk.dordarex.task.TaskManager
import com.hk.dordarex.welfare.WelfareRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import welfare.ui.WelfareEarnPage

class EarnPageFlowUseCase {

    // Loads the check-in status and the task list in parallel, then emits them together.
    fun createEarnPageFlow(): Flow<WelfareEarnPage> = flow {
        // coroutineScope ties both loads to the collector, so if either one throws, the other is
        // cancelled and nothing is emitted.
        coroutineScope {
            val signDeferred = async {
                WelfareRepository.loadCheckInStatus()
            }
            val taskDeferred = async {
                TaskManager.loadTasks()
            }
            val list = signDeferred.await()
            val tasks = taskDeferred.await()
            emit(WelfareEarnPage(signList = list, tasks = tasks))
        }
    }
        .flowOn(Dispatchers.IO)
}
