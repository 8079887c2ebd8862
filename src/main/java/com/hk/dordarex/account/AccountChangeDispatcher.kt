/*
 * Owns an app-wide main-thread scope, and only the first start call launches the account
 * collection in it; later calls return at once.
 */
package com.hk.dordarex.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 应用级账号状态观察器，只启动一次。
 */
object AccountChangeDispatcher {
    /**
     * SupervisorJob keeps the scope usable if the collecting coroutine fails; Main.immediate runs
     * it on the main thread without re-dispatching when already there.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main.immediate,
        )
    private var started = false

    fun start() {
        if (started) return
        started = true
        scope.launch { collectAccountChanges() }
    }
}
