/*
 * Logs in with a phone number and password. It builds parameters from the persisted account, the
 * number and the password's MD5, then replaces the cache with the server's account and emits that
 * account.
 */
package com.hk.melberio

import com.hk.quademex.utils.md5
import kotlinx.coroutines.flow.FlowCollector

/**
 * 密码登录流程封装类。
 *
 * @property phoneNumber 手机号
 * @property password 明文密码
 */
internal class LoginByPasswordFlow(private val phoneNumber: String, private val password: String) {
    suspend fun run(collector: FlowCollector<AccountInfo>) {
        // The !! needs a persisted account to exist already.
        val local = AccountRepository.localCache.getPersistedAccount()!!
        val passwordMd5 = password.md5
        // The empty last argument stands where the SMS code goes in the SMS login flow.
        val paramMap = AccountRepository.toParamMap(local,phoneNumber,passwordMd5, "")
        val remote = AccountRepository.remoteSource.registerAccount(paramMap)
        AccountRepository.localCache.setPersistedAccount(remote)
        collector.emit(remote)
    }
}
