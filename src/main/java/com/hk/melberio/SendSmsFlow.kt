/*
 * Passes phone, country code and message type unchanged to sendSmsCode, with no validation or
 * trimming, then emits Unit once.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 发送短信 (对应 [AccountRepository.sendSms]).
 *
 * 参数: phone, countryCode, msgType.
 */
internal fun AccountRepository.sendSms(
    phone: String,
    countryCode: String,
    msgType: String,
): Flow<Unit> = flow {
    remoteSource.sendSmsCode(countryCode, phone, msgType)
    emit(Unit)
}
