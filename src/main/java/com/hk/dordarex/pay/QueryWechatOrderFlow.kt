/*
 * Queries a WeChat pay order by number and emits one PayOrder with its status, trade state and VIP
 * data. A nonzero server status throws through checkPayError.
 */
package com.hk.dordarex.pay

import com.hk.dordarex.api.WallpaperApiService
import com.hk.dordarex.api.WechatPayResultResp
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PayOrder>.queryWechatOrderFlow(orderNo: String) {
    val api: WallpaperApiService = PayRepository.apiLazy.value
    val resp: WechatPayResultResp = api.getWechatPayResult(hashMapOf("orderNo" to orderNo))
    checkPayError(resp.err, resp.status)
    val orderNo: String = resp.orderNo.orEmpty()
    // The response has no product id, so productId stays empty.
    val mapped = PayOrder(
        orderNo = orderNo,
        productId = "",
        status = when (resp.orderStatus) {
            // A null or unlisted orderStatus, such as 0, maps to PROCESSING.
            1 -> PayOrderStatus.PAID
            2 -> PayOrderStatus.FAILED
            3 -> PayOrderStatus.CANCELLED
            else -> PayOrderStatus.PROCESSING
        },
        tradeState = resp.tradeState.orEmpty(),
        isVip = resp.isVip == true,
        vipDays = resp.vipDays ?: 0,
        expireTime = resp.expireTime.orEmpty()
    )
    emit(mapped)
}
