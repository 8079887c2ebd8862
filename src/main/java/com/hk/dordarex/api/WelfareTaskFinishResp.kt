/*
 * Task completion points and counts; each field is nullable and defaults to null.
 */
package com.hk.dordarex.api

data class WelfareTaskFinishResp(
    val addPoints: Int? = null,
    val points: Int? = null,
    val todayCount: Int? = null,
    val remainCount: Int? = null,
    val completed: Boolean? = null
)
