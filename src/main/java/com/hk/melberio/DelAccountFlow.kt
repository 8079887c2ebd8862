/*
 * Marks the persisted account with status 3 on the server, then clears it from the local cache and
 * emits Unit.
 */
package com.hk.melberio

import kotlinx.coroutines.flow.FlowCollector

internal class DelAccountFlow {
    /**
     * The !! throws if no account is persisted. The cache is cleared only after changeStatus
     * returns.
     */
    suspend fun run(collector: FlowCollector<Unit>) {
        // 1. 获取当前账号信息
        val currentAccount = AccountRepository.localCache.getPersistedAccount()!!
        // 2. 修改账号状态
        AccountRepository.remoteSource.changeStatus(
            ownerId = currentAccount.userId.toString(),
            status = 3
        )
        // 3. 清除本地缓存中的账号信息
        AccountRepository.localCache.clearAccount()
        // 4. 表示操作成功
        collector.emit(Unit)
    }
}
