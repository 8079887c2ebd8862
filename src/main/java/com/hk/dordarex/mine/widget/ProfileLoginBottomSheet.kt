/*
 * Shows a login bottom sheet that holds a verification-code form and a password form, toggled by
 * `codeLoginMode`. The code button checks the phone field, starts a 60-second countdown on the
 * button and requests a code through a `LoginHelper`. The login button validates the fields for
 * the visible form, then sends the phone and the code or password to the same `signInBy2304` call.
 * On success it dismisses the sheet and launches the returned route if there is one.
 * `onDestroyView` stops the timer and any loading dialog, since both refer to the sheet's views.
 */
package com.hk.dordarex.mine.widget

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hk.dordarex.databinding.SheetProfileLoginBinding
import com.hk.dordarex.mine.LoginHelper
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.DialogUtils
import com.hk.quademex.utils.viewBinding
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileLoginBottomSheet : BottomSheetDialogFragment(R.layout.sheet_profile_login) {
    private val binding by viewBinding(SheetProfileLoginBinding::bind)


    // true while the password form is shown (see updateLoginMode)
    private var codeLoginMode = false
    private var passwordVisible = false
    /**
     * `checkPhone`, `checkCode` and `checkPwd` do not read this flag.
     */
    private var agreementChecked = false

    /**
     * Holds the helper most recently built by `getLoginHelper`; each call replaces it.
     */
    private var loginHelper: LoginHelper? = null

    private var countDownTimer: CountDownTimer? = null

    private var loadingHandle: LoadingDialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            // Resizing keeps the input fields above the soft keyboard.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setOnShowListener {
                val sheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                val behavior = sheet?.let { BottomSheetBehavior.from(it) }
                // With `skipCollapsed` set, the sheet opens fully expanded and, when dragged down,
                // hides instead of stopping at the collapsed height.
                behavior?.skipCollapsed = true
                behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onDestroyView() {
        loadingHandle?.let {
            DialogUtils.dismiss(it)
        }

        loadingHandle = null
        // The timer's `onTick` and `onFinish` write to `binding.btnCode`, so the timer is
        // cancelled together with the view.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ClickDebounceUtils.hookSetOnClickListener(binding.btnSwitchMode) {
            codeLoginMode = !codeLoginMode
            updateLoginMode()
        }
        ClickDebounceUtils.hookSetOnClickListener(binding.btnCode) {
            if (!checkPhone()) return@hookSetOnClickListener
            lifecycleScope.launch {
                // The countdown starts before the request, so the button is disabled at once and
                // repeat taps cannot send a second request during the call.
                startCountDown()
                getLoginHelper(requireActivity()).requestCodeBy2304(
                    mobile = binding.etPhone.text.toString(),
                    showPrivacyDialog = {
                        null
                    },
                    loadingHandle = DordaRexLoadingHandle().apply {
                        attachDialog(target = ByActivityContext(requireActivity()))
                    }
                )
            }
        }
        ClickDebounceUtils.hookSetOnClickListener(binding.btnTogglePwd) {
            passwordVisible = !passwordVisible
            updatePasswordVisibility()
        }
        ClickDebounceUtils.hookSetOnClickListener(binding.btnLogin) {
            if (!checkPhone()) return@hookSetOnClickListener

            // With `codeLoginMode` false the code form is visible and `etCode` is checked and
            // sent. With it true the password form is visible and `etPwd` is used.
            if (!codeLoginMode) {
                if (!checkCode()) return@hookSetOnClickListener
            } else {
                if (!checkPwd()) return@hookSetOnClickListener
            }

            lifecycleScope.launch {
                // A fresh handle is made for each login attempt and attached to the current
                // activity for its dialog.
                loadingHandle = DordaRexLoadingHandle()
                runCatching {
                    if (!codeLoginMode) {
                        getLoginHelper(requireActivity()).signInBy2304(
                            mobile = binding.etPhone.text.toString(),
                            codeOrPwd = binding.etCode.text.toString(),
                            loadingHandle = loadingHandle!!.attachDialog(target = ByActivityContext(requireActivity())),
                        )
                    } else {
                        getLoginHelper(requireActivity()).signInBy2304(
                            mobile = binding.etPhone.text.toString(),
                            codeOrPwd = binding.etPwd.text.toString(),
                            loadingHandle = loadingHandle!!.attachDialog(target = ByActivityContext(requireActivity())),
                        )
                    }
                }.onSuccess {
                    dismissAllowingStateLoss()
                    // A null result closes the sheet without launching a route or showing the
                    // success toast.
                    it?.let {
                        RouterIntentLaunch(
                            base = DordaRexRouterIntentLaunch(),
                            statisticHandle = {
                                UMConstant.hardEvent(it, target = ByActivityContext(requireActivity()))
                            },
                            maxPreActivityCount = 0
                        ).rawLaunch(this@ProfileLoginBottomSheet) {
                            it
                        }
                        NotificationUtils.centerToast(R.string.cw_login_success)
                    }
                }.onFailure {
                    // Cancellation is rethrown so the coroutine still stops. Any other error only
                    // shows the login-failed toast.
                    if (it is CancellationException) throw it
                    NotificationUtils.centerToast(R.string.cw_login_failed)
                }
            }
        }
        ClickDebounceUtils.hookSetOnClickListener(binding.btnCancel) {
            dismissAllowingStateLoss()
        }
        updateLoginMode()
        updatePasswordVisibility()

        ClickDebounceUtils.hookSetOnClickListener(binding.llContainer) {
            // Tapping the sheet body hides the soft keyboard
            val imm = view.context.getSystemService(InputMethodManager::class.java)
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Runs on the main thread because both the `CountDownTimer` and the button text need it. Any
     * earlier timer is cancelled first, so two timers never write the label at once.
     */
    private suspend fun startCountDown() = withContext(Dispatchers.Main.immediate) {
        countDownTimer?.cancel()
        countDownTimer = null

        // The timer lasts 60,000 ms and ticks every 1,000 ms. On a tick with 45,300 ms left,
        // integer division shows "45" followed by the suffix.
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val start = "${millisUntilFinished / 1000}"
                val end = "秒后重新发送"
                binding.btnCode.text = "$start $end"
            }

            override fun onFinish() {
                binding.btnCode.text = "获取验证码"
                binding.btnCode.isEnabled = true
            }
        }.also {
            it.start()
            binding.btnCode.isEnabled = false
        }
    }

    fun updateLoginMode() {
        binding.layoutCodeWrap.visibility = if (codeLoginMode) View.GONE else View.VISIBLE
        binding.layoutPwdWrap.visibility = if (codeLoginMode) View.VISIBLE else View.GONE
        val resources = requireContext()
        // The button names the other mode: while the password form is shown (`codeLoginMode`
        // true), it offers the switch to code login.
        binding.btnSwitchMode.text = if (codeLoginMode) resources.getString(R.string.cw_switch_to_code_login)
        else resources.getString(R.string.cw_switch_to_password_login)
    }

    fun updatePasswordVisibility() {
        // Changing `inputType` can move the cursor, so the current text length is saved and the
        // cursor is put back at the end.
        val start = binding.etPwd.text?.length ?: 0
        binding.etPwd.inputType = if (passwordVisible) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.etPwd.setSelection(start)
        if (passwordVisible) {
            binding.btnTogglePwd.setImageResource(R.drawable.ic_pwd_eye)
            binding.btnTogglePwd.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.brand_primary))
        } else {
            binding.btnTogglePwd.setImageResource(R.drawable.ic_pwd_eye_off)
            binding.btnTogglePwd.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.text_hint))
        }
    }

    private fun checkPhone(): Boolean {
        // `TextUtils.isEmpty` only catches a zero-length string, so a phone made of spaces passes
        // this check. The same holds for `checkCode` and `checkPwd`.
        if (TextUtils.isEmpty(binding.etPhone.text.toString())) {
            NotificationUtils.centerToast(R.string.cw_phone_is_empty)
            return false
        }
        return true
    }

    private fun checkCode(): Boolean {
        if (TextUtils.isEmpty(binding.etCode.text.toString())) {
            NotificationUtils.centerToast(R.string.cw_code_is_empty)
            return false
        }
        return true
    }

    private fun checkPwd(): Boolean {
        if (TextUtils.isEmpty(binding.etPwd.text.toString())) {
            NotificationUtils.centerToast(R.string.cw_password_is_empty)
            return false
        }
        return true
    }

    private suspend fun getLoginHelper(activity: Activity): LoginHelper {
        // Builds a new helper on the main thread for every code request or login, with empty
        // callbacks, and stores it in `loginHelper`.
        return withContext(Dispatchers.Main.immediate) {
            LoginHelper(
                activity = activity,
                onFallBack = { _, uiConfig ->

                },
                isAgreementChanged = { null }
            ).apply {
                onViewCreated = { phoneNumberControllerId, loginController, compose ->

                }
                loginHelper = this
            }
        }
    }

    companion object
}
