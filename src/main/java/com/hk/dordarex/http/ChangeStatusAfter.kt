package com.hk.dordarex.http

import com.hk.melberio.AccountRepository

/**
 * Hands the user status of an API response's header to the account part on the main thread. A
 * null status (the header has none) is handed on too.
 */
internal class ChangeStatusAfter(private val userStatus: Int?) : () -> Unit {
    override fun invoke() {
        AccountRepository.onUserStatusChanged(userStatus)
    }
}
