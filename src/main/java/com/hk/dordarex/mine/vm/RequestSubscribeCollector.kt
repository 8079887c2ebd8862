/*
 * Turns each stage of a subscribe or unsubscribe request into user feedback for MySubscriptionsVm:
 * a loading effect with a matching label, then dismissDialog and a toast once the request succeeds
 * or fails. The subscribing flag picks between the subscribe and unsubscribe texts.
 */
package com.hk.dordarex.mine.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.ShowLoadingEffect

class RequestSubscribeCollector(
    private val viewModel: MySubscriptionsVm,
    private val subscribing: Boolean,
) : FlowCollector<FlowResult<Unit>> {

    override suspend fun emit(result: FlowResult<Unit>) {
        when (result) {
            is FlowResult.Loading -> {
                viewModel.sendEffect(
                    ShowLoadingEffect(
                        if (subscribing) getFormattedString(R.string.cw_subscribing)
                        else getFormattedString(R.string.cw_unsubscribing)
                    )
                )
            }

            is FlowResult.Success<*> -> {
                viewModel.dismissDialog()
                if (subscribing) {
                    showToast(getFormattedString(R.string.cw_subscribe_success))
                } else {
                    showToast(getFormattedString(R.string.cw_unsubscribed))
                }
            }

            is FlowResult.Error -> {
                viewModel.dismissDialog()
                // Uses the exception's message when present and a generic retry text otherwise;
                // the subscribing flag does not affect errors.
                showToast(result.exception.message ?: getFormattedString(R.string.cw_operation_failed_retry))
            }
        }
    }
}
