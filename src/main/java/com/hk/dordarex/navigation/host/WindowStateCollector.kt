/*
 * Forwards each window state to the tab controller, then calls assertNotReentrant on the
 * navigation controller, in that order.
 */
package com.hk.dordarex.navigation.host

import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import kotlinx.coroutines.flow.FlowCollector

class WindowStateCollector(private val coordinator: NavigationHostViewModel) : FlowCollector<AdaptiveWindowState> {
    override suspend fun emit(state: AdaptiveWindowState) {
        coordinator.tabController.onStateChanged(state)
        coordinator.navController.assertNotReentrant()
    }
}
