package com.hk.dordarex.pay

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 现金支付用例：创建订单、经支付渠道支付、再查询订单（见 [PayUseCaseInvokeContinuation]）。
 */
class PayUseCase(internal val repository: PayRepository = PayRepository) {

    operator fun invoke(activity: FragmentActivity, productId: String): Flow<PayOrder> = flow {
        PayUseCaseInvokeContinuation(this@PayUseCase, productId, activity)(this)
    }

    /** 轮询订单直到离开 PROCESSING（见 [PayManager.pollOrderStatus]）。 */
    internal suspend fun pollUntilSettled(orderNo: String): PayOrder = PayManager().pollOrderStatus(orderNo)
}
