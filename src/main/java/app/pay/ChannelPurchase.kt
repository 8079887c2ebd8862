package app.pay

/**
 * 渠道购买信息
 */
data class ChannelPurchase(
    val productId: String?,
    val purchaseToken: String,
    val extras: Map<String, String>
)
