/*
 * Holds the result of a VIP redeem. All fields default to null.
 */
package com.hk.dordarex.api

data class WelfareVipRedeemResp(
    val orderNo: String? = null,
    val vipDays: Int? = null,
    val points: Int? = null,
    val expireTime: String? = null
)
