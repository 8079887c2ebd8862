/*
 * Sign-in state plus a list of WelfareSignDayResp days; all fields default to null.
 */
package com.hk.dordarex.api

data class WelfareSignListResp(
    val todaySigned: Boolean? = null,
    val streak: Int? = null,
    val canSign: Boolean? = null,
    val buttonText: String? = null,
    val list: List<WelfareSignDayResp>? = null
)
