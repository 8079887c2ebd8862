/*
 * Submits the dial code, the given normalized number and the trimmed verification code to bind the
 * mobile, and passes each result state to bindPhoneResultCollector in the order it is emitted.
 */
package com.hk.dordarex.mine.vm

import com.hk.melberio.AccountRepository
import com.hk.quademex.flow.asResult

/**
 * 绑定手机按钮点击协程。
 *
 * 通过 [AccountRepository.bindMobile] 提交，由 [bindPhoneResultCollector] 处理结果。
 *
 */
internal suspend fun bindPhoneClickCoroutine(
    viewModel: PhoneVerifyVm,
    normalizedPhone: String,
) {
    AccountRepository.bindMobile(
        phoneCode = viewModel.phoneInfo.dialCode,
        phoneNumber = normalizedPhone,
        verifyCode = viewModel.verifyCode.trim(),
    ).asResult().collect { result -> bindPhoneResultCollector(result, viewModel) }
}
