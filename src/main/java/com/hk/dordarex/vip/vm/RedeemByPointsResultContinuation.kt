/*
 * Applies each stage of a points redemption to the view model. Loading marks payment as in
 * progress, and success refreshes VIP info and shows the success message. An error resets the pay
 * phase and shows a toast.
 */
package com.hk.dordarex.vip.vm

import com.hk.dordarex.api.WelfareVipRedeemResp
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R

internal suspend fun VipSubscribeVm.onRedeemResult(
    result: FlowResult<WelfareVipRedeemResp>,
    exchangePoints: Boolean
) {
    when (result) {
        is FlowResult.Loading -> {
            markPaying()
        }

        is FlowResult.Success -> {
            fetchVipInfo()
            showPaySuccess(null, exchangePoints)
            launchPayProcess(clearPayState = false) { }
        }

        is FlowResult.Error -> {
            resetPayPhase()
            // If the exception has no message, the generic pay-failed string is shown instead.
            showToast(result.exception.message ?: getFormattedString(R.string.cw_pay_failed))
        }
    }
}
