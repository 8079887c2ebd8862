/*
 * Turns each result of the logout flow into feedback on the given MineVm. Loading sends a loading
 * effect. Success closes the dialog, shows a toast and re-reads the stored account. Error closes
 * the dialog and shows a failure toast.
 */
package com.hk.dordarex.mine.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.ShowLoadingEffect

class AuthStateCollector<T>(val vm: MineVm) : FlowCollector<FlowResult<T>> {
    override suspend fun emit(value: FlowResult<T>) {
        when (value) {
            is FlowResult.Loading -> {
                vm.sendEffect(
                    ShowLoadingEffect(
                        getFormattedString(R.string.cw_logging_out)
                    )
                )
            }

            is FlowResult.Success -> {
                vm.dismissDialog()
                showToast(getFormattedString(R.string.cw_logged_out))
                // Rebuilds the login fields and the VIP card from the locally stored account.
                vm.refreshUserInfo()
            }

            is FlowResult.Error -> {
                vm.dismissDialog()
                showToast(getFormattedString(R.string.cw_logout_failed))
            }
        }
    }
}
