/*
 * Suspending extension on the account-error sheet that runs logout and collects its results until
 * the flow completes, showing a logging-out progress dialog while loading. Both Success and Error
 * dismiss the dialog and clear the loading flag. Success then toasts the caller's message and
 * dismisses the sheet, while Error toasts the exception message or a default failure text and
 * leaves the sheet open.
 */
package com.hk.dordarex.mine.widget

import com.hk.dordarex.login.logout
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R

internal suspend fun ProfileAccountErrorBottomSheet.logoutWithToast(toastMessage: String) {
    logout()
        .asResult()
        .collect { status ->
            when (status) {
                is FlowResult.Loading -> {
                    ProfileAccountErrorBottomSheet.showProgress(this, getString(R.string.cw_logging_out))
                }

                is FlowResult.Success -> {
                    loadingDialog?.dismissSafely()
                    setLoading(false)
                    showToast(toastMessage)
                    dismissAllowingStateLoss()
                }

                is FlowResult.Error -> {
                    loadingDialog?.dismissSafely()
                    setLoading(false)
                    showToast(status.exception.message ?: getString(R.string.cw_logout_failed))
                }
            }
        }
}
