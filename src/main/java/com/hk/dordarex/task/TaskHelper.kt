package com.hk.dordarex.task

/**
 * 任务管理工具类（占位，暂不接入业务）。
 *
 * 注意：当前为占位实现，不主动接入任何业务流程。
 */
class TaskHelper {
    // 占位空壳。
}
