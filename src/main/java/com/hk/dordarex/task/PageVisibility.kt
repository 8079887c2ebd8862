package com.hk.dordarex.task

/**
 * Whether a page a task watches is on screen; see [TaskManager.updatePageVisibility].
 */
enum class PageVisibility {
    VISIBLE,
    INVISIBLE,
}
