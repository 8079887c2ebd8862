/*
 * Requests an SMS verification code for the persisted account and drives the change-password
 * screen from the result flow. Success and error both dismiss the dialog and clear isSendingCode.
 * Success then restarts the countdown in sendCodeJob, and error re-enables the code button and
 * shows a toast.
 */
package com.hk.dordarex.mine.vm

import androidx.lifecycle.viewModelScope
import com.hk.melberio.AccountRepository
import com.hk.melberio.sendSms
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import viewmodel.ShowLoadingEffect

/**
 * 获取验证码（type=2）。成功后取消 [ChangePasswordVm.sendCodeJob] 中旧的倒计时并启动新的倒计时。
 */
internal suspend fun ChangePasswordVm.requestVerifyCode() {
    // With no persisted account or mobile, the country code falls back to "+86". The phone number
    // stays null and is sent as an empty string.
    val countryCode = AccountRepository.localCache.getPersistedAccount()?.mobile?.countryCode ?: "+86"
    val phone = AccountRepository.localCache.getPersistedAccount()?.mobile?.phoneNumber
    val flow = AccountRepository.sendSms(phone ?: "", countryCode, "2")
    flow.asResult().collectLatest { result ->
        when (result) {
            is FlowResult.Loading -> sendEffect(
                ShowLoadingEffect(getFormattedString(R.string.cw_send_verify_code))
            )

            is FlowResult.Success -> {
                dismissDialog()
                isSendingCode = false
                showToast(getFormattedString(R.string.cw_verify_code_sent))
                // Cancelling the old job first keeps only one countdown running when a code is
                // requested again before the last countdown ends.
                sendCodeJob?.cancel()
                sendCodeJob = viewModelScope.launchVerifyCodeCountdown(
                    ViewModelStateLambda(1, this) as (Int) -> Unit,
                    MineVmAction(this, 1),
                )
            }

            is FlowResult.Error -> {
                dismissDialog()
                isSendingCode = false
                uiState.update {
                    it.copy(
                        codeButtonEnabled = true,
                        codeButtonText = getFormattedString(R.string.cw_get_verify_code)
                    )
                }
                // Falls back to the generic failure text when the exception has no message.
                showToast(result.exception.message ?: getFormattedString(R.string.cw_verify_code_send_failed))
            }
        }
    }
}
