/*
 * Outcome of a wallpaper launch: a success flag and an optional failure reason.
 */
package com.hk.bravavia.util

data class LaunchResult(val isSuccess: Boolean, val reason: LaunchFailedReason?)
