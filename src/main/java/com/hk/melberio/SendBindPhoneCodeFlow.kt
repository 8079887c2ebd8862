package com.hk.melberio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 发送绑定手机验证码 (对应 [AccountRepository.sendBindPhoneCode]).
 *
 * 流程:
 *  1. 手机号规范化 + 校验
 *  2. checkUser 验证手机号未注册 (flag == 0 才可发, 已注册不允许绑定)
 *  3. type=3 发码
 */
internal fun AccountRepository.sendBindPhoneCode(
    phone: String,
    countryCode: String,
): Flow<Unit> = flow {
    val actualPhone = CountryCodeUtil.formatPhone(phone)
    validatePhoneNumber(countryCode, actualPhone)
    // The trimmed country code followed by the formatted phone, e.g. " +1" and "5550100" give
    // "+15550100".
    val userCode = countryCode.trim() + actualPhone
    val api = remoteSource.getApi()
    val checkUserData = api.checkUser(
        mapOf(
            "userCode" to userCode,
            "flag" to "1",
            "smsFlag" to "0",
        ),
    )
    val checkResult = checkUserData.flag
    // A null flag counts as registered; only an explicit 0 sends the code.
    if (checkResult != null && checkResult == 0) {
        // 未注册, 可以发码绑定
        remoteSource.sendSmsCode(countryCode.trim(), actualPhone, "3")
        emit(Unit)
    } else {
        throw IllegalStateException("Phone number already registered")
    }
}
