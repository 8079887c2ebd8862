/*
 * Pairs a VIP active flag with an expiry date kept as text.
 */
package com.hk.dordarex.vip.model

data class VipInfo(
    val isVipActive: Boolean,
    val expireDate: String
)
