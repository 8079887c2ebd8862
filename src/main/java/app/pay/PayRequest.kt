package app.pay

import com.hk.velnelin.PayProductType

/**
 * app 侧定义的支付请求参数
 *
 * - productId: 商品 ID
 * - orderId: 订单号
 * - productType: 商品类型
 * - extras: 业务扩展字段
 */
data class PayRequest(
    val productId: String,
    val orderId: String,
    val productType: PayProductType,
    val extras: Map<String, String>
)
