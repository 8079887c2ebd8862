/*
 * Bundles what navigation works against, the activity binding, fragment manager and adaptive pane
 * helpers, with mutable per-host state: lifecycle results, a NavStack, pending-transition data and
 * flags.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.databinding.ActivityMainBinding
import app.nav.RouteAnimations
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowStateHolder
import com.hk.dordarex.navigation.adaptive.PaneLayoutController
import preview.transition.PreviewSession

internal class NavHost(
    val routeHost: ActivityMainBinding,
    val fragmentManager: FragmentManager,
    val adaptiveNavigator: AdaptiveWindowStateHolder,
    val adaptiveLayout: PaneLayoutController
) {
    /**
     * The max lifecycle last set on each pane fragment. LinkedHashMap keeps results in insertion
     * order.
     */
    val lifecycleResults: LinkedHashMap<Fragment, Lifecycle.State> = LinkedHashMap()
    /**
     * Each host gets its own NavStack, so its ids count from 1 independently of other hosts.
     */
    val stack: NavStack = NavStack()
    val interceptors: PendingTransitionHolder = PendingTransitionHolder()
    var pendingResult: PreviewSession? = null
    var pendingFlush: Boolean = false
    var currentMeta: RouteAnimations? = null
}
