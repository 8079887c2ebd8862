package com.hk.dordarex.mine.vm

import com.hk.dordarex.login.createLoginStateFlow
import com.hk.quademex.flow.asResult

/**
 * Suspends until the login-state flow completes, passing each result to AuthStateCollector.
 */
internal suspend fun logoutCoroutine(viewModel: MineVm) {
    createLoginStateFlow().asResult().collect(AuthStateCollector(viewModel))
}
