/*
 * Describes one product with points and cash prices, numeric and text stock, and VIP days; every
 * field may be null.
 */
package com.hk.dordarex.api

data class WelfareProductResp(
    val id: Int? = null,
    val productCode: String? = null,
    val name: String? = null,
    val subtitle: String? = null,
    val productType: Int? = null,
    val vipDays: Int? = null,
    val pointsPrice: Int? = null,
    val cashPrice: Double? = null,
    val stock: Int? = null,
    val stockText: String? = null,
    val description: String? = null
)
