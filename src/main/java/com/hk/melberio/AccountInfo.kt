package com.hk.melberio

/**
 * 本地账号信息
 *
 */
data class AccountInfo(
    var userId: Int,
    var token: String,
    var name: String = "",
    var mobile: MobileInfo? = null,
    var albumId: Int? = null,
    val avatarUrl: String = ""
) {
    /**
     * 判断是否已经绑定了手机号
     * true：已经绑定手机号  false：未绑定手机号
     */
    val hasBoundMobile: Boolean
        get() = !(mobile?.phoneNumber.isNullOrBlank())
}
