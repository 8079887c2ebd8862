/*
 * Keeps the change-password screen's state and the text typed into its verify-code and
 * new-password fields, which reach the view model through two StringCallback objects. The init
 * block fills in the masked phone from the persisted account and the code button label.
 * submitPasswordChange and sendVerifyCode each check a busy flag, disable their button in uiState
 * and then launch the request in viewModelScope. PasswordSaveCollector clears isSubmitting when
 * the request ends and re-enables submit on error.
 */
package com.hk.dordarex.mine.vm

import androidx.lifecycle.viewModelScope
import com.hk.melberio.AccountRepository
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import widget.StringCallback

class ChangePasswordVm : NavigationViewModel() {

    /**
     * Public and mutable so that PasswordSaveCollector can re-enable the submit button.
     */
    val uiState = MutableStateFlow(
        ChangePasswordUiState(
            maskedPhone = "",
            codeButtonEnabled = true,
            codeButtonText = "",
            submitEnabled = true,
        )
    )
    val uiStateFlow: StateFlow<ChangePasswordUiState> = uiState.asStateFlow()

    val verifyCodeCallback: StringCallback = VerifyCodeInputCallback()
    private inner class VerifyCodeInputCallback : StringCallback {
        override fun onTextChange(text: String) {
            verifyCode = text
        }
    }

    val newPasswordCallback: StringCallback = NewPasswordInputCallback()
    private inner class NewPasswordInputCallback : StringCallback {
        override fun onTextChange(text: String) {
            newPassword = text
        }
    }

    var verifyCode: String = ""
        private set

    var newPassword: String = ""
        private set
    var isSubmitting = false
    var isSendingCode = false
    var sendCodeJob: Job? = null

    init {
        // A missing account or mobile leaves maskedPhone as an empty string.
        val maskedPhone = AccountRepository.localCache.getPersistedAccount()?.mobile?.getMaskedPhoneWithCountryCode()
        uiState.update {
            it.copy(
                maskedPhone = maskedPhone ?: "",
                codeButtonText = getFormattedString(R.string.cw_get_verify_code),
            )
        }
    }

    override fun onCleared() {
        // Stops a pending code request from outliving the screen.
        sendCodeJob?.cancel()
        super.onCleared()
    }

    fun submitPasswordChange() {
        // Ignores repeated taps until PasswordSaveCollector resets the flag on success or error.
        if (isSubmitting) return
        isSubmitting = true
        uiState.update { it.copy(submitEnabled = false) }
        viewModelScope.launch {
            submitPassword()
        }
    }

    fun sendVerifyCode() {
        if (isSendingCode) return
        isSendingCode = true
        // Any earlier code job is cancelled before a new request starts.
        sendCodeJob?.cancel()
        uiState.update { it.copy(codeButtonEnabled = false) }
        viewModelScope.launch {
            requestVerifyCode()
        }
    }
}
