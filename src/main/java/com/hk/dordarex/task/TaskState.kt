package com.hk.dordarex.task

object TaskState {
    /**
     * Process-wide flag, false until some caller sets it.
     */
    var completionPending: Boolean = false

    /** Set once the launch pipeline has set up the task manager in this process. */
    var initialized: Boolean = false
}
