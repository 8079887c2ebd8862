package com.hk.dordarex.api

import com.google.gson.annotations.SerializedName

/** 微信支付参数 */
data class WechatPayParamsResp(
    val appId: String? = null,
    val partnerId: String? = null,
    val prepayId: String? = null,
    @SerializedName(value = "packageValue", alternate = ["package"]) val packageValue: String? = null,
    val nonceStr: String? = null,
    @SerializedName(value = "timeStamp", alternate = ["timestamp"]) val timeStamp: String? = null,
    val sign: String? = null
)
