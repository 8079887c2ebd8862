package app.pay

/**
 * 渠道商品信息
 */
data class ChannelProduct(
    val productId: String?,
    val formattedPrice: String,
    val extras: Map<String, String>
)
