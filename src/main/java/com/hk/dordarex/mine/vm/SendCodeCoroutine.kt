/*
 * Requests a verification code for the dial code and normalized number, and hands each result
 * state to sendCodeResultCollector. The verification code input is not sent in this step.
 */
package com.hk.dordarex.mine.vm

import com.hk.melberio.AccountRepository
import com.hk.quademex.flow.asResult

/**
 * 发送短信验证码协程。
 *
 * 通过 [AccountRepository.checkMobile] 提交，由 [sendCodeResultCollector] 处理结果。
 *
 */
internal suspend fun sendCodeCoroutine(
    viewModel: PhoneVerifyVm,
    normalizedPhone: String,
) {
    AccountRepository.checkMobile(
        phoneCode = viewModel.phoneInfo.dialCode,
        phoneNumber = normalizedPhone,
    ).asResult().collect { result -> sendCodeResultCollector(result, viewModel) }
}
