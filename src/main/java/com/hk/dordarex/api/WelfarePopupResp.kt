/*
 * Carries whether to show a popup and the gift's type and name.
 */
package com.hk.dordarex.api

data class WelfarePopupResp(
    val popup: Boolean? = null,
    val giftType: Int? = null,
    val giftName: String? = null
)
