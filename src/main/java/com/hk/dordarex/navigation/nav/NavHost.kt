package com.hk.dordarex.navigation.nav

import androidx.fragment.app.FragmentManager
import app.databinding.ActivityMainBinding
import app.nav.RouteAnimations
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowStateHolder
import com.hk.dordarex.navigation.adaptive.PaneLayoutController
import preview.transition.PreviewSession

/**
 * Bundles the views, fragment manager and pane controllers with mutable navigation state.
 */
class NavHost(
    val routeHost: ActivityMainBinding,
    val fragmentManager: FragmentManager,
    val adaptiveNavigator: AdaptiveWindowStateHolder,
    val adaptiveLayout: PaneLayoutController
) {
    /**
     * LinkedHashMap keeps results in insertion order.
     */
    val results: LinkedHashMap<Any, Any> = LinkedHashMap()
    val stack: NavStack = NavStack()
    val interceptors: PendingTransitionHolder = PendingTransitionHolder()
    var pendingResult: PreviewSession? = null
    /**
     * Starts false, with no pending session or meta.
     */
    var pendingFlush: Boolean = false
    var currentMeta: RouteAnimations? = null
}
