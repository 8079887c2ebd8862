/*
 * Holds one entry of a points change log; every field is nullable and defaults to null.
 */
package com.hk.dordarex.api

data class WelfarePointsLogItemResp(
    val id: Int? = null,
    val changeType: Int? = null,
    val bizType: Int? = null,
    val amount: Int? = null,
    val balanceAfter: Int? = null,
    val remark: String? = null,
    val operatorId: Int? = null,
    val createtime: String? = null
)
