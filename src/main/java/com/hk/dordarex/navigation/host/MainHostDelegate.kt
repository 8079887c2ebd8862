/*
 * Forwards every navigation, tab and adaptive-window call to the NavigationHostViewModel held in
 * coordinator, so the delegate keeps no state of its own. The three flow properties are looked up
 * through coordinator's adaptiveHelper on each access, not cached, and events maps to the two-pane
 * preference while uiState maps to the window insets flow.
 */
package com.hk.dordarex.navigation.host

import com.hk.dordarex.navigation.adaptive.AdaptiveStateSource
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.navigation.nav.NavController
import com.hk.dordarex.view.activity.MainTab
import app.navigation.NavigatorProvider
import app.navigation.TabController
import kotlinx.coroutines.flow.StateFlow

/**
 * 主容器 Delegate：将 [NavigatorProvider]、[TabController]、[AdaptiveStateSource]
 * 的调用全部转发给 [coordinator]（[NavigationHostViewModel]）。
 */
class MainHostDelegate : NavigatorProvider,TabController, AdaptiveStateSource {
    /**
     * Must be assigned before any member is used, because every override dereferences it and an
     * earlier call throws UninitializedPropertyAccessException.
     */
    lateinit var coordinator: NavigationHostViewModel
    override val uiState: StateFlow<*>
        get() = coordinator.adaptiveHelper.windowInsetsFlow
    override val events: StateFlow<Boolean>
        get() = coordinator.adaptiveHelper.isTwoPanePreferredFlow
    override val windowStateFlow: StateFlow<AdaptiveWindowState>
        get() = coordinator.adaptiveHelper.windowStateFlow
    override fun getNavigator(): NavController = coordinator.navController


    // TabController 实现（委托给 coordinator）
    override fun selectTab(tabIndex: Int) {
        coordinator.selectTab(tabIndex)
    }

    override fun setChromeVisible(visible: Boolean, animated: Boolean) {
        coordinator.setChromeVisible(visible, animated)
    }

    override fun showTab(tab: MainTab) {
        coordinator.showTab(tab)
    }
}
