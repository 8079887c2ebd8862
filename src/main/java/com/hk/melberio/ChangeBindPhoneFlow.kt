/*
 * Changes the account's bound phone number in two server steps: it checks the SMS code for the new
 * number, then submits the binding with the persisted account's userId and token. Inputs are
 * checked first: the country code comes from mobileInput, the number is validated, and a blank
 * code is rejected. The cached account gets the new mobile only after both remote calls return,
 * and completion is signalled by a single Unit emission.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.FlowCollector

internal class ChangeBindPhoneFlow(
    private val mobileInput: String,
    private val phoneInput: String,
    private val codeInput: String
) {
    suspend fun run(collector: FlowCollector<Unit>) {
        val countryCode = CountryCodeUtil.getCountryCode(mobileInput)
        AccountRepository.validatePhoneNumber(countryCode, phoneInput)
        require(codeInput.isNotBlank()) { "Please enter verification code" }
        // 第一步：校验验证码是否正确
        val phoneNumber = phoneInput.trim()
        // The country code is joined directly to the trimmed number: for example, "86" and "
        // 5550100 " give "865550100", which is sent as both userCode and unionid.
        val fullPhoneNumber = countryCode + phoneNumber
        AccountRepository.remoteSource.getApi().checkValidationCode(
            mapOf(
                "userCode" to fullPhoneNumber,
                "valiCode" to codeInput,
                "smsFlag" to "3"
            )
        )
        // 第二步：向服务器提交绑定信息
        val currentAccount = AccountRepository.localCache.getPersistedAccount()
        checkNotNull(currentAccount) { "Account not found" }
        // This runs only after checkValidationCode returns, so a throwing code check stops the
        // binding.
        AccountRepository.remoteSource.getApi().bindAccount(
            mapOf(
                "userId" to currentAccount.userId.toString(),
                "token" to currentAccount.token,
                "userCode" to fullPhoneNumber,
                "unionid" to fullPhoneNumber,
                "opFlag" to "2",
                "action" to "1",
                "pass" to "",
                "valiCode" to "",
                "flag" to "1"
            )
        )
        // 更新本地缓存
        AccountRepository.localCache.setPersistedAccount(
            currentAccount.copy(mobile = MobileInfo(countryCode, phoneNumber))
        )
        // If either remote call throws, nothing is emitted and the cached mobile stays as it was.
        collector.emit(Unit)
    }
}
