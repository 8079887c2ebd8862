/*
 * Builds a cold flow that re-registers the persisted account with loginType 3 and the given token,
 * then stores and emits the returned account.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Token 登录 (对应 [AccountRepository.loginByToken]).
 */
internal fun AccountRepository.loginByToken(
    loginToken: String,
): Flow<AccountInfo> = flow {
    require(loginToken.isNotBlank()) { "loginToken is blank" }
    // A blank token has already failed above with IllegalArgumentException; a missing account
    // fails here with IllegalStateException.
    val persisted = checkNotNull(localCache.getPersistedAccount()) { "Account not found" }
    val data = toParamMap(persisted, "", "", "")
    val params = data.toMutableMap()
    params["loginType"] = 3
    params["accessToken"] = loginToken
    val newAccount = remoteSource.registerAccount(params)
    localCache.setPersistedAccount(newAccount)
    emit(newAccount)
}
