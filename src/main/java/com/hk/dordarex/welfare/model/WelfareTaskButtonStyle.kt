package com.hk.dordarex.welfare.model

/**
 * Look of a task's action button: PRIMARY for a task still to do, MUTED once it is done.
 */
enum class WelfareTaskButtonStyle {
    PRIMARY,
    MUTED,
}
