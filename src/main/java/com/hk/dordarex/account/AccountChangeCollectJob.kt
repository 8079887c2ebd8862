/*
 * Seeds a mutable holder with the account value present at start, then collects the account flow
 * into AccountChangeCollector, which compares each emission with that holder, so the seeded user
 * arriving again counts as unchanged.
 */
package com.hk.dordarex.account

import com.hk.melberio.AccountInfo
import com.hk.melberio.AccountRepository
import kotlin.jvm.internal.Ref

/**
 * [AccountChangeDispatcher] 的收集循环主体：持续收集账号状态变化。
 */
internal suspend fun collectAccountChanges() {
    val previousRef = Ref.ObjectRef<AccountInfo?>()
    // 先记下当前值，作为第一次比较的基准。
    previousRef.element = AccountRepository.localCache.accountFlow.value

    AccountRepository.localCache.accountFlow.collect(AccountChangeCollector(previousRef))
}
