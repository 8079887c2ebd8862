/*
 * Submits the new password with the trimmed verification code for the persisted account's full
 * phone number, and hands each result state to PasswordSaveCollector.
 */
package com.hk.dordarex.mine.vm

import com.hk.melberio.AccountRepository
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collectLatest

/** 提交新密码（附带去除首尾空白的验证码）；结果交由 [PasswordSaveCollector] 处理。 */
internal suspend fun ChangePasswordVm.submitPassword() {
    val phone = AccountRepository.localCache.getPersistedAccount()?.mobile?.getFullPhone() ?: ""
    val flow = AccountRepository.resetPassword(phone, newPassword, verifyCode.trim())
    flow.asResult().collectLatest(PasswordSaveCollector(this)::emit)
}
