/*
 * Process-wide volatile slots for the current order ID and its pending result.
 */
package com.hk.velnelin.china

import kotlinx.coroutines.CompletableDeferred
import app.pay.PayResult

/** 订单号与支付结果通过进程内桥接传递。 */
object PayResultHolder {
    @Volatile
    var orderId: String = ""
    @Volatile
    var resultChannel: CompletableDeferred<PayResult>? = null
}
