/*
 * Snapshot of account-management screen state, rebuilt by refreshAccountState.
 */
package com.hk.dordarex.mine.vm

data class AccountManagementUiState(
    val hasBoundPhone: Boolean,
    val bindPhoneDesc: String,
    val passwordDesc: String,
    val cancelAccountDesc: String,
)
