package com.hk.dordarex.task

object TaskState {
    /**
     * Process-wide flag, false until some caller sets it.
     */
    var completionPending: Boolean = false
}
