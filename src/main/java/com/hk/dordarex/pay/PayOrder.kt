/*
 * Holds one pay order mapped from a server response, with unset fields defaulting to empty, zero,
 * false or ONE_TIME.
 */
package com.hk.dordarex.pay

import com.hk.velnelin.PayProductType

data class PayOrder(
    val orderNo: String,
    val productId: String,
    val status: PayOrderStatus,
    val productType: PayProductType = PayProductType.ONE_TIME,
    val channelExtras: Map<String, String> = emptyMap(),
    val tradeState: String = "",
    val isVip: Boolean = false,
    val vipDays: Int = 0,
    val expireTime: String = ""
)
