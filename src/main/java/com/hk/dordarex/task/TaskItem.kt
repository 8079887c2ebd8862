/*
 * Holds one task's display texts, target uri, and completion and reporting flags.
 */
package com.hk.dordarex.task

data class TaskItem(
    val taskId: Int,
    val completed: Boolean,
    val needClientReport: Boolean,
    val title: String,
    val desc: String,
    val buttonText: String,
    val rewardText: String,
    val uri: String
)
