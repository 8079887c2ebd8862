/*
 * Builds a cold flow that does nothing until it is collected. It then unregisters push, completes
 * the account logout, prefetches one-key phone info and emits a single Unit. If any step throws,
 * no Unit is emitted and the error reaches the collector.
 */
package com.hk.dordarex.login

import com.hk.melberio.AccountRepository
import com.hk.dordarex.api.WallpaperApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.collect
import com.hk.melberio.logout as logoutAccount
import app.onekey.OneKeyManager

/**
 * 退出登录流程，完成后发出 [Unit]
 */
fun logout(): Flow<Unit> = flow {
    WallpaperApi.unregisterPush()
    AccountRepository.logoutAccount().collect()
    OneKeyManager.prefetchPhoneInfo()
    emit(Unit)
}
