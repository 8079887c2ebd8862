/*
 * Handles clicks on the account-error sheet, choosing behaviour by the constructor mode: 0 acts on
 * the sheet's own mode, and any other value shows a declined message. A logged-out-only sheet just
 * shows a message. A logged-out-and-deleted sheet runs the account-restore flow in the view
 * lifecycle scope, guarded by the sheet's loading flag. The flow's Loading, Success and Error
 * results then drive the progress dialog, the loading flag, a toast and, on success, dismissal of
 * the sheet.
 */
package com.hk.dordarex.mine.widget

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hk.melberio.AccountRepository
import com.hk.melberio.resumeAccount
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.launch

internal class ProfileAccountErrorClickListener(
    private val sheet: ProfileAccountErrorBottomSheet,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                when (sheet.sheetUi.mode) {
                    ProfileAccountErrorBottomSheet.Mode.ONLY_LOGGED_OUT -> {
                        val resId = sheet.sheetUi.messageRes
                        // A null resource id falls back to the generic logged-out text.
                        val msg = if (resId != null) sheet.getString(resId) else sheet.getString(R.string.cw_logged_out)
                        sheet.showMessage(msg)
                    }

                    ProfileAccountErrorBottomSheet.Mode.LOGGED_OUT_AND_DELETED -> {
                        // Taps during a running restore are ignored. The flag is set before
                        // launch, so a second tap arriving before the coroutine starts is already
                        // rejected.
                        if (sheet.loading) {
                            return
                        }
                        sheet.setLoading(true)
                        // The view lifecycle scope cancels collection when the sheet's view is
                        // destroyed, so no callback touches a dead view.
                        sheet.viewLifecycleOwner.lifecycleScope.launch {
                            AccountRepository.resumeAccount()
                                .asResult()
                                .collect { status ->
                                    when (status) {
                                        is FlowResult.Loading -> {
                                            ProfileAccountErrorBottomSheet.showProgress(
                                                sheet,
                                                sheet.getString(R.string.cw_restoring_account)
                                            )
                                        }

                                        is FlowResult.Success -> {
                                            // The dialog is dismissed and the flag cleared before
                                            // the toast, and only then is the sheet dismissed.
                                            sheet.loadingDialog?.dismissSafely()
                                            sheet.setLoading(false)
                                            showToast(sheet.getString(R.string.cw_account_restored))
                                            sheet.dismissAllowingStateLoss()
                                        }

                                        is FlowResult.Error -> {
                                            // Clearing the flag here lets the user tap again to
                                            // retry. The exception message is preferred, with the
                                            // generic failure text used only when it is null.
                                            sheet.loadingDialog?.dismissSafely()
                                            sheet.setLoading(false)
                                            showToast(
                                                status.exception.message
                                                    ?: sheet.getString(R.string.cw_restore_account_failed)
                                            )
                                        }
                                    }
                                }
                        }
                    }
                }
            }

            else -> {
                // Reached for every mode other than 0, whatever the sheet's own mode is.
                val msg = sheet.getString(R.string.cw_account_restore_declined)
                sheet.showMessage(msg)
            }
        }
    }
}
