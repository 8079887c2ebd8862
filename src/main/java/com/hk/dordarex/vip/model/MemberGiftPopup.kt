/*
 * Holds whether to show a member gift popup, its type and name; type 4 means first-login gift.
 */
package com.hk.dordarex.vip.model

data class MemberGiftPopup(
    val shouldShow: Boolean,
    val giftType: Int,
    val giftName: String,
) {
    val isFirstLoginGift: Boolean
        get() = giftType == GIFT_TYPE_FIRST_LOGIN

    companion object {
        const val GIFT_TYPE_LEGACY = 5
        const val GIFT_TYPE_FIRST_LOGIN = 4
    }
}
