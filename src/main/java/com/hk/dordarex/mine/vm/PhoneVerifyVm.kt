/*
 * Drives the phone-binding screen: a dial code, a phone field and a verify-code field that reach
 * the view model through StringCallback objects. applyPhoneInfo stores the chosen DialCode and
 * updates its label, whether it can be selected and the phone length limit in uiState. bindPhone
 * and sendVerifyCode both trim the phone, check it with PhoneValidator and show a toast if it is
 * invalid; otherwise they set a busy flag, disable their button and launch a coroutine with the
 * validated value. resetCodeButton restores the code button to its enabled default.
 */
package com.hk.dordarex.mine.vm

import androidx.lifecycle.viewModelScope
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.env.Region
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.mine.phone.DialCode
import com.hk.dordarex.mine.phone.DialCodeTable
import com.hk.dordarex.mine.phone.PhoneValidator
import com.hk.dordarex.mine.phone.getDefaultDialCode
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import widget.StringCallback

class PhoneVerifyVm : NavigationViewModel() {
    /**
     * The initial phoneMaxLength of 11 is replaced at once by applyPhoneInfo in init.
     */
    val uiState = MutableStateFlow(
        BindPhoneUiState(
            dialCodeDisplay = "",
            codeButtonText = "",
            dialCodeSelectable = false,
            codeButtonEnabled = true,
            phoneMaxLength = 11,
            submitEnabled = true,
        ),
    )
    val uiStateFlow: StateFlow<BindPhoneUiState> = uiState.asStateFlow()

    val phoneCallback: StringCallback = PhoneInputCallback()
    private inner class PhoneInputCallback : StringCallback {
        override fun onTextChange(text: String) {
            phone = text
        }
    }

    val verifyCodeCallback: StringCallback = VerifyCodeInputCallback()
    private inner class VerifyCodeInputCallback : StringCallback {
        override fun onTextChange(text: String) {
            verifyCode = text
        }
    }

    var phoneInfo: DialCode = getDefaultDialCode()
        private set
    /**
     * Read once when the view model is created; a later change of region is not picked up.
     */
    val isOverseas: Boolean = EnvSelector.region == Region.OVERSEA
    var phone: String = ""
        private set
    var verifyCode: String = ""
        private set
    var isSendingCode = false
    var isBinding = false
    var sendCodeJob: Job? = null

    init {
        applyPhoneInfo(phoneInfo)
        resetCodeButton()
    }

    fun applyPhoneInfo(info: DialCode) {
        phoneInfo = info
        // Only the overseas region shows a dropdown arrow after the dial code and lets the dial
        // code be chosen.
        val arrow = if (isOverseas) " ▾" else ""
        // Falls back to 12 digits when the country is not in the table
        val maxLength = DialCodeTable.findByIso(info.countryIso)?.maxLocalLength ?: 12
        uiState.update {
            it.copy(
                dialCodeDisplay = "${info.dialCode}$arrow",
                dialCodeSelectable = isOverseas,
                phoneMaxLength = maxLength,
            )
        }
    }

    override fun onCleared() {
        sendCodeJob?.cancel()
        super.onCleared()
    }

    fun bindPhone() {
        if (isBinding) return
        // Trimmed before validation, so surrounding spaces do not fail the check or reach the
        // request.
        val phoneValue = phone.trim()
        if (!PhoneValidator.isValid(phoneInfo, phoneValue)) {
            showToast(getFormattedString(R.string.cw_invalid_phone))
            return
        }

        isBinding = true
        uiState.update { it.copy(submitEnabled = false) }
        viewModelScope.launch {
            // Passes the validated, trimmed value rather than re-reading phone, so edits made
            // during the request do not affect it.
            bindPhoneClickCoroutine(this@PhoneVerifyVm, phoneValue)
        }
    }

    fun sendVerifyCode() {
        if (isSendingCode) return
        val phoneValue = phone.trim()
        if (!PhoneValidator.isValid(phoneInfo, phoneValue)) {
            showToast(getFormattedString(R.string.cw_invalid_phone))
            return
        }

        isSendingCode = true
        // A previous code job is cancelled before a new one is launched.
        sendCodeJob?.cancel()
        uiState.update { it.copy(codeButtonEnabled = false) }
        viewModelScope.launch {
            sendCodeCoroutine(this@PhoneVerifyVm, phoneValue)
        }
    }

    /**
     * Called from init to set the default label; it re-enables the button but does not clear
     * isSendingCode.
     */
    fun resetCodeButton() {
        uiState.update {
            it.copy(
                codeButtonEnabled = true,
                codeButtonText = getFormattedString(R.string.cw_get_verify_code),
            )
        }
    }
}
