package com.hk.melberio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 恢复账号 (对应 [AccountRepository.resumeAccount]).
 *
 * 委托 [RemoteDataSource.changeStatus], status 为 1, 之后发出本地账号.
 * 要求本地已有登录账号.
 */
internal fun AccountRepository.resumeAccount(): Flow<AccountInfo> = flow {
    // Throws NullPointerException when no account is stored; emits the local copy, not a server
    // response.
    val oldAccount = localCache.getPersistedAccount()!!
    remoteSource.changeStatus(oldAccount.userId.toString(), 1)
    emit(oldAccount)
}
