/*
 * Resets the password after an SMS code check. The phone number is parsed and validated, the code
 * (held in oldPassword) must not be blank, and the new password must be 6 to 20 characters long.
 * It then sends the MD5 of the new password together with the persisted userId and token, and
 * emits Unit once the call returns.
 */
package com.hk.melberio

import com.hk.quademex.utils.md5
import kotlinx.coroutines.flow.FlowCollector

internal class ChangePasswordFlow(
    private val oldPhoneNumber: String,
    private val oldPassword: String,
    private val newPassword: String
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        // A phone number that parsePhone cannot split becomes an IllegalArgumentException before
        // any other check.
        val countryCodeInfo = CountryCodeUtil.parsePhone(oldPhoneNumber) ?: throw IllegalArgumentException("Enter a valid phone number")
        AccountRepository.validatePhoneNumber(countryCodeInfo.countryCode, countryCodeInfo.phoneNumber)
        // 1. 检查验证码
        require(oldPassword.isNotBlank()) { "请输入验证码" }
        // 2. 检查新密码合法性
        require(newPassword.length in 6..20) { "请输入6-20位新密码" }
        // 3. 获取当前用户ID和token
        val accountInfo = AccountRepository.localCache.getPersistedAccount() ?: throw IllegalStateException("账号信息不存在")
        // 4. 计算新密码md5并请求修改密码接口
        val newPasswordMd5 = newPassword.md5
        // "phone" gets the raw oldPhoneNumber, not the parsed parts. A length of 5 fails the
        // earlier check, while 20 passes.
        AccountRepository.remoteSource.getApi().changePassword(
            mapOf<String, Any>(
                "flag" to 2,
                "pass" to newPasswordMd5,
                "phone" to oldPhoneNumber,
                "valiCode" to oldPassword,
                "userId" to accountInfo.userId.toString(),
                "token" to accountInfo.token,
            )
        )
        // 5. 发射完成信号
        collector.emit(Unit)
    }
}
