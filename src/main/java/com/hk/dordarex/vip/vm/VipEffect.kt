/*
 * Three VIP UI effects: login-and-pay for a product ID, closing the sheet, opening a URL.
 */
package com.hk.dordarex.vip.vm

import com.hk.quademex.mvvm.UiEffect

sealed class VipEffect : UiEffect() {

    data class RequestLoginAndPay(val productId: String) : VipEffect()

    data object DismissSheet : VipEffect()

    data class OpenWebPage(val url: String) : VipEffect()
}
