package com.hk.dordarex.api

/** 微信支付结果返回 */
data class WechatPayResultResp(
    val status: Int? = null,
    val err: String? = null,
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val tradeState: String? = null,
    val isVip: Boolean? = null,
    val vipDays: Int? = null,
    val expireTime: String? = null
)
