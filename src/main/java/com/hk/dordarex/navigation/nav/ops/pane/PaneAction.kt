/*
 * Runs one of two pane removals chosen by type: 0 treats the payload as a detail entry, and any
 * other value treats it as a secondary-pane fragment. Each asks PaneFragmentRemover to take the
 * fragment off the fragment manager, then drops it from the host's stack. The detail branch also
 * recomputes the host's current meta from the detail fragment left in the pane.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import androidx.fragment.app.Fragment
import androidx.room.MergedSupplier
import com.hk.dordarex.mine.vm.LambdaDispatcher
import com.hk.dordarex.navigation.nav.NavEntry
import com.hk.dordarex.navigation.nav.NavHost
import com.hk.dordarex.navigation.nav.NavLogger
import navigation.pane.getDetailFragment
import app.route.RouteAnimBundles

internal class PaneAction(
    val context: NavHost,
    val payload: Any,
    val type: Int
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {

                // A payload that does not match the type throws ClassCastException here.
                val entry = payload as NavEntry.DetailEntry
                val targetFragment = entry.fragment
                val host = context
                // With DetailBackStackFilter as the occupied check, the back stack is popped only
                // when its top name starts with "detail:".
                PaneFragmentRemover.removeFragment(
                    host,
                    targetFragment,
                    "DetailPaneHandler.popBackStack",
                    PaneStateCheckAction(host, 0),
                    DetailBackStackFilter(),
                    PaneStateCheckAction(host, 1)
                )
                // The stack entry is removed whichever branch the remover took, including its skip
                // and no-op branches.
                host.stack.removeFragment(entry.fragment)
                val detailFragment = host.getDetailFragment()
                // The meta is null when no detail fragment remains or when that fragment has no
                // arguments.
                host.currentMeta = if (detailFragment != null) {
                    detailFragment.arguments?.let {
                        RouteAnimBundles.readAnim(
                            it
                        )
                    }
                } else {
                    null
                }
            }

            else -> {
                // The secondary branch logs the fragment before removing it.
                val fragment = payload as Fragment
                val message = "fragment=" + NavLogger.describeFragment(fragment)
                NavLogger.logNavEvent(
                    "SecondaryPaneHandler.close: dispatchPop",
                    context,
                    message
                )

                val host = context
                PaneFragmentRemover.removeFragment(
                    host,
                    fragment,
                    "SecondaryPaneHandler.popBackStack",
                    PaneStateCheckAction(host, 2),
                    LambdaDispatcher(1),
                    MergedSupplier(5)
                )
                host.stack.removeFragment(fragment)
            }
        }
    }
}
