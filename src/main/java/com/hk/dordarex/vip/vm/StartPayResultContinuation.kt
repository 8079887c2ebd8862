/*
 * Applies each stage of a payment to the view model. Loading marks payment as in progress, success
 * hands the order to handlePayResult, and an error resets the pay phase before showing a toast.
 */
package com.hk.dordarex.vip.vm

import com.hk.dordarex.pay.PayException
import com.hk.dordarex.pay.PayOrder
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R

internal suspend fun VipSubscribeVm.onPayResult(
    result: FlowResult<PayOrder>,
    exchangePoints: Boolean
) {
    when (result) {
        is FlowResult.Loading -> {
            markPaying()
        }

        is FlowResult.Success -> {
            handlePayResult(result.data, exchangePoints)
        }

        is FlowResult.Error -> {
            resetPayPhase()
            // A PayException is always shown as a cancellation, whatever its message; any other
            // exception shows its own message, or the generic failure string if it has none.
            if (result.exception is PayException) {
                showToast(getFormattedString(R.string.cw_pay_cancelled))
            } else {
                showToast(result.exception.message ?: getFormattedString(R.string.cw_pay_failed))
            }
        }
    }
}
