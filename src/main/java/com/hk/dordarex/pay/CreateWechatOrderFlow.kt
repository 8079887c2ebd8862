/*
 * Creates a WeChat pay order for a product id that parses as an Int and emits it once as a
 * PROCESSING PayOrder carrying the client pay parameters. It throws IllegalStateException for a
 * non-numeric id, a nonzero server status or a blank order number.
 */
package com.hk.dordarex.pay

import com.hk.dordarex.api.WallpaperApiService
import com.hk.dordarex.api.WechatPayCreateResp
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PayOrder>.createWechatOrderFlow(productId: String) {
    val productIntId = productId.toIntOrNull() ?: throw IllegalStateException("Invalid product id")
    val api: WallpaperApiService = PayRepository.apiLazy.value
    val resp: WechatPayCreateResp = api.createWechatPay(hashMapOf("productId" to productIntId))
    checkPayError(resp.err, resp.status)
    val orderNo: String = resp.orderNo.orEmpty()
    if (orderNo.isBlank()) throw IllegalStateException("Empty pay order no")

    // When payParams is null, channelExtras is an empty map.
    val extras: Map<String, String> = resp.payParams?.let { params ->
        buildMap<String, String> {
            put("appId", params.appId.orEmpty())
            put("partnerId", params.partnerId.orEmpty())
            put("prepayId", params.prepayId.orEmpty())
            // A null or blank package value becomes Sign=WXPay, while other missing params become
            // empty strings.
            put("packageValue", params.packageValue?.ifBlank { null } ?: "Sign=WXPay")
            put("nonceStr", params.nonceStr.orEmpty())
            put("timeStamp", params.timeStamp.orEmpty())
            put("sign", params.sign.orEmpty())
        }
    } ?: emptyMap()
    val mapped = PayOrder(
        orderNo = orderNo,
        productId = productId,
        status = PayOrderStatus.PROCESSING,
        channelExtras = extras
    )
    emit(mapped)
}
