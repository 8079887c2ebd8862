/*
 * Runs one purchase as a flow body: checks the shared pay channel, takes the first order the
 * repository creates, pays it through the channel with the activity, then reads the order's final
 * state and emits it or throws.
 */
package com.hk.dordarex.pay

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import app.pay.PayChannelHolder
import app.pay.PayRequest
import app.pay.PayResult

/**
 * Flow body of [PayUseCase]: creates the order, pays it through the channel and emits the resulting order.
 */
internal class PayUseCaseInvokeContinuation(
    private val payUseCase: PayUseCase,
    private val productId: String,
    private val activity: FragmentActivity,
) {
    suspend operator fun invoke(collector: FlowCollector<PayOrder>) {
        if (!PayChannelHolder.channel.isAvailable()) {
            throw IllegalStateException("Pay channel not available")
        }
        val orderFlow = payUseCase.repository.createOrder(productId)
        // flowOn moves only the upstream order creation to the IO dispatcher; first() collects in
        // the caller's context and stops the flow after one order.
        val pay = orderFlow.flowOn(Dispatchers.IO)
        val created = pay.first()
        val request = PayRequest(
            created.productId,
            created.orderNo,
            created.productType,
            created.channelExtras
        )
        val result = PayChannelHolder.channel.pay(activity, request)
        // A successful payment is polled until settled, any other result is checked once
        val order = if (result != PayResult.Finished) {
            payUseCase.repository.queryWechatOrder(created.orderNo).first()
        } else {
            payUseCase.pollUntilSettled(created.orderNo)
        }
        // A PAID order is emitted whatever the channel returned, so a Cancelled or Failed result
        // is ignored once the order reads as paid.
        if (order.status == PayOrderStatus.PAID) {
            collector.emit(order)
        } else {
            // Unpaid: Cancelled throws PayException, Failed throws with a default message when
            // blank, and any other result emits the unpaid order.
            if (result is PayResult.Cancelled) {
                throw PayException()
            }
            if (result is PayResult.Failed) {
                throw IllegalStateException(result.message.ifBlank { "Pay failed" })
            }
            collector.emit(order)
        }
    }
}
