/*
 * Derives the account-management screen state from the locally persisted account and exposes it as
 * a read-only StateFlow. The initial state is a blank placeholder that init replaces straight away
 * by calling refreshAccountState. Callers can call it again after the account changes. Each
 * refresh recomputes every field from the cache rather than keeping earlier values.
 */
package com.hk.dordarex.mine.vm

import com.hk.melberio.AccountRepository
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccountManagementVm : NavigationViewModel() {
    private val accountState = MutableStateFlow(
        AccountManagementUiState(
            hasBoundPhone = false,
            bindPhoneDesc = "",
            passwordDesc = "",
            cancelAccountDesc = "",
        )
    )
    val accountStateFlow: StateFlow<AccountManagementUiState> = accountState.asStateFlow()

    init {
        refreshAccountState()
    }

    fun refreshAccountState() {
        val account = AccountRepository.localCache.getPersistedAccount()
        // The "== true" comparison treats a missing account and a null hasBoundMobile both as
        // unbound.
        val hasBoundPhone = account?.hasBoundMobile == true
        // A missing account, a missing mobile or a blank masked number all fall back to the
        // bind-phone prompt. The two hint texts switch between bound and unbound wording.
        accountState.update {
            it.copy(
                hasBoundPhone = hasBoundPhone,
                bindPhoneDesc = account?.mobile?.getMaskedPhoneWithCountryCode().orEmpty()
                    .ifBlank { getFormattedString(R.string.cw_bind_phone_first) },
                passwordDesc = getFormattedString(
                    if (hasBoundPhone) {
                        R.string.cw_change_password_hint_bound
                    } else {
                        R.string.cw_password_hint_need_phone
                    }
                ),
                cancelAccountDesc = getFormattedString(
                    if (hasBoundPhone) {
                        R.string.cw_cancel_account_hint_registered
                    } else {
                        R.string.cw_cancel_account_hint_guest
                    }
                ),
            )
        }
    }
}
