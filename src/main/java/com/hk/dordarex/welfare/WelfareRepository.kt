/*
 * Supplies the welfare screens with data from the remote service: a paged points ledger and the
 * check-in status through their loaders, the task list mapped into TaskItem, and calls for task
 * reporting and sign-in. All network work runs on the IO dispatcher, through flowOn for the cold
 * flows or withContext for the suspend functions. The flows send nothing until a caller collects
 * them. No exceptions are caught here, so service failures propagate to the caller or collector.
 */
package com.hk.dordarex.welfare

import app.base.ApplicationHolder
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.task.TaskItem
import com.cyberia.gartelin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import welfare.ui.ScoreLedgerPage
import welfare.ui.WelfareSignList
import welfare.ui.WelfareSignResult

/**
 * 转角福利数据层：任务列表、任务上报与签到，以 [Flow]/[suspend] 形式提供给上层。
 */
object WelfareRepository {

    /** 福利接口服务，懒加载。 */
    val service by lazy { WallpaperApi.getService() }


     /**
      * The loader gets this flow's collector and emits into it itself, so what is emitted for a
      * page is decided inside ScoreLogLoader.
      */
     fun loadScoreLedgerPage(pageIndex: Int): Flow<ScoreLedgerPage> =
        flow { ScoreLogLoader(pageIndex).load(this) }
            .flowOn(Dispatchers.IO)



    suspend fun loadCheckInStatus(): WelfareSignList = withContext(Dispatchers.IO) {
        SignListLoader().load()
    }

     /**
      * A task is dropped when taskType is null or its trimmed uri is empty; for example, uri "  "
      * trims to "" and the entry is skipped.
      */
     suspend fun loadTasks(): List<TaskItem> {
        return withContext(Dispatchers.IO) {
            val body = service
                .getWelfareTaskList(HashMap())
            body.list.orEmpty().mapNotNull { taskData ->
                val type = taskData.taskType ?: return@mapNotNull null
                val uri = taskData.uri?.trim().orEmpty()
                if (uri.isEmpty()) {
                    return@mapNotNull null
                }
                // Only a literal true counts as completed, so null means not done;
                // needClientReport is true only when the server sends 1.
                val completed = taskData.completed == true
                val needClientReport = taskData.needClientReport == 1
                // rewardText stays empty when rewardPoints is null; otherwise the points are
                // converted with toInt() and formatted into the reward string.
                TaskItem(
                    taskId = type,
                    completed = completed,
                    needClientReport = needClientReport,
                    title = taskData.name.orEmpty(),
                    desc = taskData.description.orEmpty(),
                    buttonText = taskData.buttonText.orEmpty(),
                    rewardText = taskData.rewardPoints?.let { pts ->
                        ApplicationHolder.getApplication()
                            .getString(R.string.welfare_task_reward_points, pts.toInt())
                    }.orEmpty(),
                    uri = uri
                )
            }
        }
    }




    /** 上报任务完成。 */
    fun reportTaskComplete(taskType: Int): Flow<Boolean> = flow {
        // The response is not inspected. True is emitted once the call returns without throwing,
        // so a failure reaches the collector as an exception and never as false.
        service.finishWelfareTask(mapOf("taskType" to taskType))
        emit(true)
    }.flowOn(Dispatchers.IO)


    /**
     * 福利签到，结果含本次获得福豆、当前总福豆与连续签到天数，缺省值为 0。
     */
    fun signIn(): Flow<WelfareSignResult> = flow {
        val res = service.signWelfare(HashMap())
        emit(
            WelfareSignResult(
                addPoints = res.addPoints ?: 0,
                points = res.points ?: 0,
                streak = res.streak ?: 0
            )
        )
    }.flowOn(Dispatchers.IO)
}
