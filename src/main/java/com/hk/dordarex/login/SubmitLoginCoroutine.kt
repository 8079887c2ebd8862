/*
 * Logs in from the bottom sheet, either by password or by verification code, and then fetches the
 * membership status before notifying the host and closing the sheet. Input checks throw inside
 * runCatching, so a bad input shows its message as a toast, just as a failed request does.
 * Whatever the outcome, the loading dialog is then dismissed and the login button is enabled
 * again.
 */
package com.hk.dordarex.login

import com.hk.melberio.AccountInfo
import com.hk.melberio.AccountRepository
import com.hk.dordarex.vip.VipRepository.fetchVipStatus
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.first
import app.prefs.AppSettings

internal suspend fun ProfileLoginBottomSheet.submitLogin(phone: String) {
    runCatching {
        val info: AccountInfo = if (isPasswordMode) {
            val password = binding?.etPwd?.text?.toString().orEmpty()
            // The check is inclusive, so a 5-character password throws before any request is sent,
            // while a 6-character one passes.
            if (password.length !in 6..20) {
                throw IllegalArgumentException(getString(R.string.cw_err_password_length))
            }
            // first() takes the account info from the first emission and then stops collecting the
            // flow.
            AccountRepository.loginByPassword(dialCode.dialCode, phone.trim(), password).first()
        } else {
            val code = binding?.etCode?.text?.toString().orEmpty().trim()
            if (code.isEmpty()) {
                throw IllegalArgumentException(getString(R.string.cw_err_verify_code_required))
            }
            AccountRepository.loginByVerifyCode(dialCode.dialCode, phone, code).first()
        }
        // 登录成功：先拉会员
        fetchVipStatus()?.let { AppSettings.vipInfo = it }
    }.onSuccess {
        // 再通知宿主并关闭
        loginCallback?.invoke()
        dismissAllowingStateLoss()
    }.onFailure { e ->
        showToast(e.message ?: getString(R.string.cw_login_failed))
    }
    loadingDialog?.dismissSafely()
    isCountingDown = false
    binding?.btnLogin?.isEnabled = true
}
