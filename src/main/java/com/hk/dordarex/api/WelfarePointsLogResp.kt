/*
 * Carries a points balance, a more-pages flag and log entries, each possibly null.
 */
package com.hk.dordarex.api

data class WelfarePointsLogResp(
    val points: Int? = null,
    val hasMore: Boolean? = null,
    val list: List<WelfarePointsLogItemResp>? = null
)
