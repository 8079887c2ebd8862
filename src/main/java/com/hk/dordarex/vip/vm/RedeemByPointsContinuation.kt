/*
 * Redeems a product with points. If the product id is not an integer, it returns without a request
 * or any state change; otherwise it passes each wrapped redeem result to onRedeemResult.
 */
package com.hk.dordarex.vip.vm

import app.vip.VipProduct
import com.hk.dordarex.vip.VipRepository.apiLazy
import com.hk.dordarex.vip.VipRepository.redeemMemberByPoints
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collect

internal suspend fun VipSubscribeVm.redeemByPoints(product: VipProduct, exchangePoints: Boolean) {
    apiLazy
    val productId = product.productId.toIntOrNull() ?: return
    redeemMemberByPoints(productId)
        .asResult()
        .collect {
            onRedeemResult(it, exchangePoints)
        }
}
