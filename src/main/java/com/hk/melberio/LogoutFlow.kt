/*
 * Clears the local account, fetches a guest account and stores it. On any Exception, the previous
 * account is written back and the error is rethrown.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 登出: 清除本地 account 持久化并获取新账号.
 *
 * 失败回滚旧 account.
 */
internal fun AccountRepository.logout(): Flow<Unit> = flow {
    val oldAccount = localCache.getPersistedAccount()
    localCache.clearAccount()
    try {
        val newAccount = remoteSource.createGuestAccount()
        localCache.setPersistedAccount(newAccount)
    } catch (e: Exception) {
        localCache.setPersistedAccount(oldAccount)
        throw e
    }
    emit(Unit)
}
