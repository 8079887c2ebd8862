package com.hk.dordarex.task

/**
 * 任务管理占位。
 *
 * 仅保留占位说明，不承载实现。
 */
class TaskPlaceholder
