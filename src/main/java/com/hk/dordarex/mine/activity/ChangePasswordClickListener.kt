package com.hk.dordarex.mine.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hk.melberio.AccountRepository
import com.hk.melberio.sendSms
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showToast
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Clicks of [ChangePasswordActivity]: mode 0 sends a code to the bound phone, 1 saves the new
 * password, any other mode closes the page.
 */
class ChangePasswordClickListener(
    private val activity: ChangePasswordActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = activity.binding
        // The code goes to the phone the account is bound to, not to the masked text shown.
        val mobile = AccountRepository.localCache.getPersistedAccount()?.mobile
        when (mode) {
            0 -> {
                if (activity.isSending) return
                if (mobile == null) {
                    showToast(R.string.cw_bind_phone_first)
                    return
                }
                activity.isSending = true
                binding.btnCode.isEnabled = false
                activity.lifecycleScope.launch {
                    runCatching {
                        AccountRepository.sendSms(mobile.phoneNumber, mobile.countryCode, "2").collect()
                    }.onSuccess {
                        showToast(R.string.cw_verify_code_sent)
                        activity.countDownTimer?.cancel()
                        activity.countDownTimer = startCodeCountdown(binding.btnCode) {
                            activity.resetSendButton(activity.getString(R.string.cw_verify_code_fetch_again))
                        }
                    }.onFailure {
                        if (it is CancellationException) throw it
                        activity.resetSendButton(activity.getString(R.string.cw_get_verify_code))
                        showToast(it.message ?: activity.getString(R.string.cw_verify_code_send_failed))
                    }
                    activity.isSending = false
                }
            }

            1 -> {
                if (activity.isSaving) return
                val code = binding.etCode.text?.toString()?.trim().orEmpty()
                val newPassword = binding.etNewPwd.text?.toString().orEmpty()
                activity.isSaving = true
                binding.btnSave.isEnabled = false
                activity.loadingDialog = LoadingDialog(activity).apply {
                    setMessage(activity.getString(R.string.cw_changing_password))
                    show()
                }
                activity.lifecycleScope.launch {
                    // The repository checks the phone, the code and the password length.
                    val result = runCatching {
                        AccountRepository.resetPassword(mobile?.getFullPhone(), newPassword, code).collect()
                    }
                    activity.loadingDialog?.dismissSafely()
                    activity.isSaving = false
                    binding.btnSave.isEnabled = true
                    result.onSuccess {
                        showToast(R.string.cw_password_changed)
                        activity.finish()
                    }.onFailure {
                        if (it is CancellationException) throw it
                        showToast(it.message ?: activity.getString(R.string.cw_password_change_failed))
                    }
                }
            }

            else -> activity.finish()
        }
    }
}
