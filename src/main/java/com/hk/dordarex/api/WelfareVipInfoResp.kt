/*
 * Holds VIP status and points. All fields default to null.
 */
package com.hk.dordarex.api

data class WelfareVipInfoResp(
    val isVip: Boolean? = null,
    val expireTime: String? = null,
    val expireText: String? = null,
    val buttonText: String? = null,
    val points: Int? = null
)
