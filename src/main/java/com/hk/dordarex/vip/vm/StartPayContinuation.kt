/*
 * Starts a payment for the given product id through payManager and forwards each wrapped result of
 * the pay flow to onPayResult, together with exchangePoints.
 */
package com.hk.dordarex.vip.vm

import androidx.fragment.app.FragmentActivity
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collect

internal suspend fun VipSubscribeVm.startPay(
    activity: FragmentActivity,
    productId: String,
    exchangePoints: Boolean
) {
    payManager
        .pay(activity, productId)
        .asResult()
        .collect {
            onPayResult(it, exchangePoints)
        }
}
