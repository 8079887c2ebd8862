/*
 * A single click listener serves every control of the phone login sheet, choosing its behaviour
 * from the integer action code given at construction and casting target accordingly. The send-code
 * and submit branches both read the phone field and check it with PhoneValidator against the
 * sheet's dialCode. They then launch a coroutine on the sheet's view lifecycle scope that collects
 * an AccountRepository flow. The sheet's isCountingDown flag is set before each request and
 * cleared after it, so a second tap on either button returns early while one request is running.
 * The remaining actions flip flags on the sheet and ask it to refresh its UI.
 */
package com.hk.dordarex.login

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.hk.melberio.AccountRepository
import com.hk.melberio.sendSms
import com.hk.dordarex.mine.phone.DialCodePickerBottomSheet
import com.hk.dordarex.mine.phone.PhoneValidator
import com.hk.quademex.utils.hideKeyboard
import com.hk.quademex.utils.showSafely
import com.hk.quademex.utils.showToast
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * These are the action codes matched in onClick. Any other value makes target be treated as a
 * View, whose focused descendant has its keyboard hidden.
 */
private const val ACTION_SEND_CODE = 0
private const val ACTION_SUBMIT_LOGIN = 1
private const val ACTION_SWITCH_LOGIN_TYPE = 2
private const val ACTION_TOGGLE_PASSWORD_VISIBILITY = 3
private const val ACTION_DISMISS = 4
private const val ACTION_PRIVACY_CHECK_TOGGLE = 5
private const val ACTION_OPEN_DIAL_CODE_PICKER = 6

/**
 * For codes 0 to 6, target must be a ProfileLoginBottomSheet, and for any other code a View;
 * otherwise the cast in onClick throws ClassCastException.
 */
class LoginClickListener(
        @JvmField val action: Int,
        @JvmField val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (action) {
                ACTION_SEND_CODE -> {
                    val sheet = target as ProfileLoginBottomSheet
                    // A tap is ignored while a send or login request is still running. A null
                    // binding on the next line also ends the click without any feedback.
                    if (sheet.isCountingDown) return
                    val binding = sheet.binding ?: return

                    // Null text becomes an empty string, which PhoneValidator then judges like any
                    // other input.
                    val phone = binding.etPhone.text?.toString()?.trim().orEmpty()
                    if (!PhoneValidator.isValid(sheet.dialCode, phone)) {
                        showToast(sheet.getString(R.string.cw_invalid_phone))
                        return
                    }

                    // The button is disabled before the network call so it cannot be tapped again.
                    // On success it stays disabled and the countdown's onFinish re-enables it;
                    // only the failure branch re-enables it directly.
                    sheet.isCountingDown = true
                    binding.btnCode.isEnabled = false

                    // The scope is tied to the view lifecycle, so the coroutine is cancelled if
                    // the sheet's view is destroyed before the flow completes.
                    sheet.viewLifecycleOwner.lifecycleScope.launch {
                        // collect() runs the flow to completion and ignores the emitted values.
                        // Any exception it throws ends up in onFailure.
                        runCatching {
                            AccountRepository.sendSms(
                                phone = phone,
                                countryCode = sheet.dialCode.dialCode,
                                msgType = "3"
                            ).collect()
                        }.onSuccess {
                            // The binding is read again because the view may have changed during
                            // the suspension. A null binding skips starting the timer.
                            sheet.binding?.let { b ->
                                sheet.countdownTimer?.cancel()
                                b.btnCode.isEnabled = false
                                // Cancelling the previous timer first keeps two timers from
                                // writing the button text at once. The new timer runs for 60
                                // seconds.
                                sheet.countdownTimer = VerifyCodeCountDownTimer(sheet).apply { start() }
                            }
                            sheet.binding?.etCode?.apply {
                                requestFocus()
                                // Focus moves to the code field and the soft keyboard is
                                // requested. If there is no InputMethodManager, showing the
                                // keyboard is simply skipped.
                                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                                imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
                            }
                            showToast(sheet.getString(R.string.cw_verify_code_sent))
                        }.onFailure {
                            val b = sheet.binding
                            b?.btnCode?.isEnabled = true
                            // The exception's message is shown when present, otherwise the generic
                            // send-failure string.
                            showToast(it.message ?: sheet.getString(R.string.cw_verify_code_send_failed))
                        }
                        // This runs after either branch and clears the busy flag. From then on,
                        // the countdown alone governs the resend button.
                        sheet.isCountingDown = false
                    }
                }

                ACTION_SUBMIT_LOGIN -> {
                    val sheet = target as ProfileLoginBottomSheet
                    if (sheet.isCountingDown) return
                    val binding = sheet.binding ?: return

                    // Consent is checked before the phone number, so the privacy message is the
                    // one shown when both are missing.
                    if (!sheet.isAgreed) {
                        showToast(sheet.getString(R.string.cw_login_privacy_required))
                        return
                    }

                    val phone = binding.etPhone.text?.toString()?.trim().orEmpty()
                    if (!PhoneValidator.isValid(sheet.dialCode, phone)) {
                        showToast(sheet.getString(R.string.cw_invalid_phone))
                        return
                    }

                    // The busy flag and the disabled button cover the whole login, including the
                    // blank-credential exits below, each of which restores both.
                    sheet.isCountingDown = true
                    binding.btnLogin.isEnabled = false

                    // 显示加载浮层
                    if (sheet.loadingDialog == null) {
                        // The loading dialog is created once per sheet and reused by later
                        // attempts.
                        sheet.loadingDialog = LoadingDialog(sheet.requireContext()).apply {
                            setMessage(sheet.getString(R.string.cw_logging_in))
                        }
                    }
                    sheet.loadingDialog?.showSafely()

                    sheet.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        // Both mode and credential follow isPasswordMode: password text builds a
                        // PasswordCredential and code text builds a VerifyCodeCredential. Blank
                        // input shows the matching hint, dismisses the dialog and undoes the busy
                        // state before returning.
                        val mode = if (sheet.isPasswordMode) LoginMode.PASSWORD else LoginMode.VERIFY_CODE
                        val credential = if (sheet.isPasswordMode) {
                            val p = binding.etPwd.text?.toString()?.trim().orEmpty()
                            if (p.isBlank()) {
                                showToast(sheet.getString(R.string.cw_login_password_hint))
                                binding.btnLogin.isEnabled = true
                                sheet.loadingDialog?.dismiss()
                                sheet.isCountingDown = false
                                return@launch
                            }
                            PasswordCredential(p)
                        } else {
                            val v = binding.etCode.text?.toString()?.trim().orEmpty()
                            if (v.isBlank()) {
                                showToast(sheet.getString(R.string.cw_login_code_hint))
                                binding.btnLogin.isEnabled = true
                                sheet.loadingDialog?.dismiss()
                                sheet.isCountingDown = false
                                return@launch
                            }
                            VerifyCodeCredential(v)
                        }
                        val req = LoginRequest(
                            countryCode = sheet.dialCode.dialCode,
                            mobile = phone,
                            mode = mode,
                            credential = credential
                        )

                        runCatching {
                            AccountRepository.login(req).collect()
                        }.onSuccess {
                            // On success nothing here dismisses the dialog or re-enables the
                            // button; only the failure branch does both.
                            sheet.handleLoginSuccess()
                        }.onFailure {
                            sheet.loadingDialog?.dismiss()
                            binding.btnLogin.isEnabled = true
                            showToast(it.message ?: sheet.getString(R.string.cw_login_failed))
                        }
                        sheet.isCountingDown = false
                    }
                }

                ACTION_SWITCH_LOGIN_TYPE -> {
                    val sheet = target as ProfileLoginBottomSheet
                    // Leaving password mode also resets isPasswordVisible to false, so the
                    // password starts hidden when the user switches back.
                    sheet.isPasswordMode = !sheet.isPasswordMode
                    if (!sheet.isPasswordMode && sheet.isPasswordVisible) {
                        sheet.isPasswordVisible = false
                        sheet.updatePasswordVisibility()
                    }
                    sheet.updateSwitchLoginUi()
                }

                ACTION_TOGGLE_PASSWORD_VISIBILITY -> {
                    val sheet = target as ProfileLoginBottomSheet
                    sheet.isPasswordVisible = !sheet.isPasswordVisible
                    sheet.updatePasswordVisibility()
                }

                ACTION_DISMISS -> {
                    (target as ProfileLoginBottomSheet).dismissAllowingStateLoss()
                }

                ACTION_PRIVACY_CHECK_TOGGLE -> {
                    val sheet = target as ProfileLoginBottomSheet
                    sheet.isAgreed = !sheet.isAgreed
                    val isAgreed = sheet.isAgreed

                    // The checkbox's selected state mirrors isAgreed, which the submit branch
                    // checks.
                    sheet.binding?.btnPrivacyCheck?.isSelected = isAgreed
                }

                ACTION_OPEN_DIAL_CODE_PICKER -> {
                    val sheet = target as ProfileLoginBottomSheet
                    // The picker opens only when isOverseas is true; otherwise the tap does
                    // nothing. The picked code replaces dialCode, which both phone checks use, and
                    // the input format is then refreshed.
                    if (sheet.isOverseas) {
                        DialCodePickerBottomSheet.Launcher.show(sheet.parentFragmentManager, sheet.dialCode) { picked ->
                            sheet.dialCode = picked
                            sheet.updatePhoneInputFormat()
                        }
                    }
                }

                else -> {
                    // 收起当前焦点视图的键盘
                    val focus = (target as View).findFocus()
                    // findFocus returns null when nothing inside target has focus, and then
                    // nothing happens.
                    if (focus != null) {
                        focus.hideKeyboard()
                    }
                }
            }
        }
    }
