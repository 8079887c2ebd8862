package com.hk.dordarex.mine.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hk.dordarex.mine.phone.PhoneValidator
import com.hk.dordarex.mine.phone.getDefaultDialCode
import com.hk.melberio.AccountRepository
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showToast
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Clicks of [BindPhoneActivity]: mode 0 sends the bind code, 1 binds the phone, any other mode
 * closes the page.
 */
class BindPhoneClickListener(
    private val activity: BindPhoneActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = activity.binding
        val dialCode = getDefaultDialCode()
        val phone = binding.etPhone.text?.toString()?.trim().orEmpty()
        when (mode) {
            0 -> {
                if (activity.isSending) return
                if (!PhoneValidator.isValid(dialCode, phone)) {
                    showToast(R.string.cw_invalid_phone)
                    return
                }
                activity.isSending = true
                binding.btnCode.isEnabled = false
                activity.lifecycleScope.launch {
                    runCatching {
                        // Checks that no other user holds the number, then sends the code.
                        AccountRepository.checkMobile(dialCode.dialCode, phone).collect()
                    }.onSuccess {
                        showToast(R.string.cw_verify_code_sent)
                        activity.countDownTimer?.cancel()
                        activity.countDownTimer = startCodeCountdown(binding.btnCode) {
                            binding.btnCode.isEnabled = true
                            binding.btnCode.setText(R.string.cw_get_verify_code)
                        }
                    }.onFailure {
                        if (it is CancellationException) throw it
                        binding.btnCode.isEnabled = true
                        showToast(it.message ?: activity.getString(R.string.cw_verify_code_send_failed))
                    }
                    activity.isSending = false
                }
            }

            1 -> {
                if (activity.isBinding) return
                if (!PhoneValidator.isValid(dialCode, phone)) {
                    showToast(R.string.cw_invalid_phone)
                    return
                }
                val code = binding.etCode.text?.toString()?.trim().orEmpty()
                if (code.isEmpty()) {
                    showToast(R.string.cw_code_is_empty)
                    return
                }
                activity.isBinding = true
                binding.btnBind.isEnabled = false
                activity.loadingDialog = LoadingDialog(activity).apply {
                    setMessage(activity.getString(R.string.cw_binding_phone))
                    show()
                }
                activity.lifecycleScope.launch {
                    val result = runCatching {
                        AccountRepository.bindMobile(dialCode.dialCode, phone, code).collect()
                    }
                    activity.loadingDialog?.dismissSafely()
                    activity.isBinding = false
                    binding.btnBind.isEnabled = true
                    result.onSuccess {
                        showToast(R.string.cw_bind_phone_success)
                        activity.finish()
                    }.onFailure {
                        if (it is CancellationException) throw it
                        showToast(it.message ?: activity.getString(R.string.cw_bind_phone_failed))
                    }
                }
            }

            else -> activity.finish()
        }
    }
}

/** Counts the code button down a minute, disabled and showing the seconds left; then [onDone]. */
internal fun startCodeCountdown(button: TextView, onDone: () -> Unit): CountDownTimer =
    object : CountDownTimer(60_000L, 1_000L) {
        override fun onTick(millisUntilFinished: Long) {
            button.isEnabled = false
            button.text = button.context.getString(
                R.string.cw_verify_code_resend_seconds,
                (millisUntilFinished / 1000).toInt(),
            )
        }

        override fun onFinish() = onDone()
    }.start()
