/*
 * Handles clicks on the cancel-account sheet: mode 0 confirms cancellation, and any other mode
 * only dismisses the sheet. Confirming chains two flows in the view lifecycle scope: account
 * deletion first, then logout, which starts only on deletion's Success. Each step shows its own
 * progress text while loading. A successful logout restarts the app at the splash screen in a
 * cleared task and finishes the current activity stack. An error in either step dismisses the
 * dialog, re-enables the confirm button and toasts the exception message or a step-specific
 * default.
 */
package com.hk.dordarex.mine.widget

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hk.melberio.AccountRepository
import com.hk.dordarex.login.logout
import com.hk.dordarex.splash.SplashActivity
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.launch

internal class ProfileCancelAccountClickListener(
    private val sheet: ProfileCancelAccountBottomSheet,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The flag and the disabled button together stop repeated taps from starting a
                // second deletion. The flag is set before the launch, so a tap arriving before the
                // coroutine runs is already rejected.
                if (sheet.cancelInProgress) {
                    return
                }
                sheet.cancelInProgress = true
                sheet.binding?.btnConfirm?.isEnabled = false
                sheet.viewLifecycleOwner.lifecycleScope.launch {
                    AccountRepository.deleteAccount().asResult().collect { status ->
                        when (status) {
                            is FlowResult.Loading -> {
                                sheet.showProgress(sheet.getString(R.string.cw_canceling_account)
                                )
                            }

                            is FlowResult.Success -> {
                                // Logout is collected inside the deletion Success branch, so the
                                // outer collect resumes only after the logout flow completes.
                                logout()
                                    .asResult()
                                    .collect { logoutStatus ->
                                        when (logoutStatus) {
                                            is FlowResult.Loading -> {
                                                sheet.showProgress(sheet.getString(R.string.cw_exiting)
                                                )
                                            }

                                            is FlowResult.Success -> {
                                                sheet.loadingDialog?.dismissSafely()
                                                sheet.enableConfirmButton()
                                                showToast(sheet.getString(R.string.cw_account_canceled))
                                                // Without a hosting activity the restart is skipped.
                                                // The toast and the re-enabled button have already
                                                // happened, and return@collect only ends handling of
                                                // this emission.
                                                val activity = sheet.activity ?: return@collect
                                                val intent = Intent(activity, SplashActivity::class.java)
                                                // NEW_TASK with CLEAR_TASK wipes the existing task,
                                                // so the splash screen becomes its only activity and
                                                // back cannot return to logged-in screens.
                                                intent.flags =
                                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                                sheet.startActivity(intent)
                                                sheet.dismissAllowingStateLoss()
                                                // Finishes this activity and those below it with the
                                                // same affinity, after the splash start and sheet
                                                // dismissal have been issued.
                                                activity.finishAffinity()
                                            }

                                            is FlowResult.Error -> {
                                                sheet.loadingDialog?.dismissSafely()
                                                sheet.enableConfirmButton()
                                                showToast(
                                                    logoutStatus.exception.message
                                                        ?: sheet.getString(R.string.cw_exit_failed)
                                                )
                                            }
                                        }
                                    }
                            }

                            is FlowResult.Error -> {
                                // A deletion error stops the chain here, so logout is never
                                // attempted.
                                sheet.loadingDialog?.dismissSafely()
                                sheet.enableConfirmButton()
                                showToast(
                                    status.exception.message
                                        ?: sheet.getString(R.string.cw_cancel_account_failed)
                                )
                            }
                        }
                    }
                }
            }

            else -> sheet.dismissAllowingStateLoss()
        }
    }
}
