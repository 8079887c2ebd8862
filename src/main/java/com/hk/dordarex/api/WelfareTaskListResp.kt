/*
 * Wraps an optional list of WelfareTaskResp entries; the list defaults to null.
 */
package com.hk.dordarex.api

data class WelfareTaskListResp(
    val list: List<WelfareTaskResp>? = null
)
