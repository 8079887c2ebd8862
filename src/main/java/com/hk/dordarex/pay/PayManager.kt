package com.hk.dordarex.pay

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.milliseconds

class PayManager {
    private val repository: PayRepository = PayRepository

    /**
     * Cold flow: each collection creates a new order.
     */
    fun startPay(activity: FragmentActivity?, productId: String): Flow<PayOrder> = flow { startPayFlow(activity, productId) }

    /**
     * Cold flow: creates the order, pays it through the pay channel and emits the resulting order
     * (see [PayUseCase]).
     */
    fun pay(activity: FragmentActivity, productId: String): Flow<PayOrder> = PayUseCase()(activity, productId)

    // Polls up to 10 times, 1.5 s apart, until the order leaves PROCESSING; then queries once more.
    suspend fun pollOrderStatus(orderId: String): PayOrder {
        repeat(10) {
            currentCoroutineContext().ensureActive()
            // Query errors throw out of polling instead of counting as an attempt.
            val status: PayOrder = repository.queryWechatOrder(orderId).first()
            when (status.status) {
                PayOrderStatus.PAID, PayOrderStatus.FAILED, PayOrderStatus.CANCELLED -> return status
                PayOrderStatus.PROCESSING -> {
                }
            }
            // No wait after the tenth attempt, so there are 9 waits, 13.5 s in all.
            if (it < 9) delay(1500.milliseconds)
        }
        // Returned whatever its status, so callers may still get PROCESSING.
        return repository.queryWechatOrder(orderId).first()
    }

    private suspend fun FlowCollector<PayOrder>.startPayFlow(activity: FragmentActivity?, productId: String) {
        createWechatOrderFlow(productId)
    }
}
