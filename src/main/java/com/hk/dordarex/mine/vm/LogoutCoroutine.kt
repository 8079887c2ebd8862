/*
 * Collects the logout flow's results into an AuthStateCollector bound to the view model.
 */
package com.hk.dordarex.mine.vm

import com.hk.dordarex.login.logout
import com.hk.quademex.flow.asResult

internal suspend fun logoutCoroutine(viewModel: MineVm) {
    logout().asResult().collect(AuthStateCollector(viewModel))
}
