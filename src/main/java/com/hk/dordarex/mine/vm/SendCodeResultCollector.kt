/*
 * Turns each send-code result into UI work on PhoneVerifyVm. Loading shows a sending effect.
 * Success and error both dismiss the dialog and clear isSendingCode. Success then starts a
 * countdown job, and error resets the code button.
 */
package com.hk.dordarex.mine.vm

import androidx.lifecycle.viewModelScope
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import viewmodel.ShowLoadingEffect

/**
 * 发送短信验证码请求结果处理。
 *
 * `Loading` 显示发送中提示；`Success` 关闭对话框、显示成功 Toast 并启动倒计时；
 * `Failure` 关闭对话框、重置按钮并显示失败 Toast。
 */
internal suspend fun sendCodeResultCollector(
    result: FlowResult<Unit>,
    viewModel: PhoneVerifyVm,
) {
    when (result) {
        is FlowResult.Loading -> {
            viewModel.sendEffect(
                ShowLoadingEffect(getFormattedString(R.string.cw_send_verify_code)),
            )
        }

        is FlowResult.Success -> {
            viewModel.dismissDialog()
            viewModel.isSendingCode = false
            showToast(getFormattedString(R.string.cw_verify_code_sent))
            // Cancelling the previous countdown before sendCodeJob is replaced keeps only one
            // countdown running. Without this, an older job would keep running untracked.
            viewModel.sendCodeJob?.cancel()
            viewModel.sendCodeJob = viewModel.viewModelScope.launchVerifyCodeCountdown(
                ViewModelStateLambda(0, viewModel) as (Int) -> Unit,
                MineVmAction(viewModel, 0),
            )
        }

        is FlowResult.Error -> {
            viewModel.dismissDialog()
            viewModel.isSendingCode = false
            // Resetting the button lets the user request a code again after the failure.
            viewModel.resetCodeButton()
            showToast(
                result.exception.message
                    ?: getFormattedString(R.string.cw_verify_code_send_failed),
            )
        }
    }
}
