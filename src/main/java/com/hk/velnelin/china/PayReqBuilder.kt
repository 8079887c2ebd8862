package com.hk.velnelin.china

import app.pay.PayRequest
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * Build a [PayReq] from a [PayRequest] extras map. Required keys:
 * - appId
 * - partnerId
 * - prepayId
 * - nonceStr
 * - timeStamp
 * - sign
 *
 * Optional: packageValue (defaults to "Sign=WXPay")
 *
 * Returns null if any required field is missing or blank.
 */
internal fun PayRequest.buildPayReq(): PayReq? {
    // Missing keys become "" so they fail the blank check below.
    val appId = extras["appId"] ?: ""
    val partnerId = extras["partnerId"] ?: ""
    val prepayId = extras["prepayId"] ?: ""
    val nonceStr = extras["nonceStr"] ?: ""
    val timeStamp = extras["timeStamp"] ?: ""
    val sign = extras["sign"] ?: ""

    // Any blank required field makes pay() return "Invalid pay extras".
    if (appId.isBlank() || partnerId.isBlank() || prepayId.isBlank() ||
        nonceStr.isBlank() || timeStamp.isBlank() || sign.isBlank()
    ) {
        return null
    }

    return PayReq().apply {
        this.appId = appId
        this.partnerId = partnerId
        this.prepayId = prepayId
        // A missing or blank packageValue both fall back to "Sign=WXPay".
        this.packageValue = extras["packageValue"]?.ifBlank { "Sign=WXPay" } ?: "Sign=WXPay"
        this.nonceStr = nonceStr
        this.timeStamp = timeStamp
        this.sign = sign
    }
}
