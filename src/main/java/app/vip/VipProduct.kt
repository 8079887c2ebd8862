/*
 * Holds one VIP subscription product with its cash and points prices and stock.
 */
package app.vip

/** 云壁纸 VIP 订阅商品 */
data class VipProduct(
    val productId: String,
    val productCode: String,
    val name: String,
    val subtitle: String,
    val productType: Int,
    val vipDays: Int,
    val pointsPrice: Int,
    val cashPrice: Double,
    val stock: Int,
    val stockText: String,
    val description: String,
) {
    /**
     * True only for exactly 0, so the mapper's -1 for missing stock counts as available.
     */
    val isSoldOut: Boolean get() = stock == 0
}
