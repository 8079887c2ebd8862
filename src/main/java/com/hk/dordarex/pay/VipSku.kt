package com.hk.dordarex.pay

/**
 * VIP sku
 */
data class VipSku(
        val skuId: String? = null,
        val name: String? = null,
        val averageDailyPrice:String? = null,
        val priceText: String? = null,
        val productType: String? = null,
        val remainingStock: Int = 0
)
