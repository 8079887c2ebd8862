/*
 * Builds an AccountInfo from a user response, turning a null name or avatar into an empty string.
 */
package com.hk.melberio

fun UserInfoResp.toAccountInfo(): AccountInfo = AccountInfo(
    userId = this.userId,
    token = this.token,
    name = this.userName ?: "",
    mobile = CountryCodeUtil.toMobileInfo(this.mobile),
    avatarUrl = this.userUrl ?: "",
)
