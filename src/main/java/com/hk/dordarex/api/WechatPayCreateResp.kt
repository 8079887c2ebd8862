package com.hk.dordarex.api

/** 创建微信支付订单返回 */
data class WechatPayCreateResp(
    val status: Int? = null,
    val err: String? = null,
    val orderNo: String? = null,
    val prepayId: String? = null,
    val cashPrice: Double? = null,
    val payParams: WechatPayParamsResp? = null
)
