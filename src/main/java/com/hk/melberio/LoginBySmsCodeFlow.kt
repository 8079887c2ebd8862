/*
 * Logs in with an SMS code. The country code and number are joined for the request, with an empty
 * password hash.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.FlowCollector

internal class LoginBySmsCodeFlow(
    private val countryCode: String,
    private val phoneNumber: String,
    private val smsCode: String
) {
    suspend fun run(collector: FlowCollector<AccountInfo>) {
        val local = AccountRepository.localCache.getPersistedAccount()!!
        val paramMap = AccountRepository.toParamMap(local,countryCode+phoneNumber,"", smsCode)
        val remote = AccountRepository.remoteSource.registerAccount(paramMap)
        // The mobile is set before saving, so the cache keeps the two parts separate.
        remote.mobile =  MobileInfo(countryCode,phoneNumber)
        AccountRepository.localCache.setPersistedAccount(remote)
        // 发射成功事件
        collector.emit(remote)
    }
}
