/*
 * Turns each bind-phone result into UI work on PhoneVerifyVm. Loading shows a binding effect. Both
 * outcomes dismiss the dialog and clear isBinding. Success then finishes the page with an OK
 * result, and error re-enables submit and shows a toast.
 */
package com.hk.dordarex.mine.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.update
import viewmodel.ShowLoadingEffect

/**
 * 绑定手机请求结果处理。
 *
 * `Loading` 显示绑定中提示；`Success` 关闭对话框并发送 Finish 关闭页面；
 * `Failure` 恢复按钮并显示失败信息。
 */
internal suspend fun bindPhoneResultCollector(
    result: FlowResult<Unit>,
    viewModel: PhoneVerifyVm,
) {
    when (result) {
        is FlowResult.Loading -> {
            viewModel.sendEffect(
                ShowLoadingEffect(getFormattedString(R.string.cw_binding_phone)),
            )
        }

        is FlowResult.Success -> {
            viewModel.dismissDialog()
            viewModel.isBinding = false
            showToast(getFormattedString(R.string.cw_bind_phone_success))
            viewModel.sendEffect(UiEffect.Finish(resultOk = true))
        }

        is FlowResult.Error -> {
            viewModel.dismissDialog()
            viewModel.isBinding = false
            // Re-enabling submit lets the user retry after a failure. Success skips this step
            // because the page finishes.
            viewModel.uiState.update { it.copy(submitEnabled = true) }
            // Falls back to the localized failure text when the exception has no message.
            showToast(
                result.exception.message ?: getFormattedString(R.string.cw_bind_phone_failed),
            )
        }
    }
}
