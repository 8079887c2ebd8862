/*
 * Closes a secondary-pane entry. When its fragment is the one currently shown in the secondary
 * pane, close logs, suspends until the fragment's animation wait finishes, logs again and returns
 * true. Otherwise it returns false without waiting.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import com.hk.dordarex.base.mvvm.FragmentAnimationWaiter
import com.hk.dordarex.navigation.nav.NavEntry
import com.hk.dordarex.navigation.nav.NavHost
import com.hk.dordarex.navigation.nav.NavLogger
import navigation.pane.getSecondaryFragment

internal object SecondaryPaneHandler : ClosablePaneHandler<NavEntry.SecondaryEntry> {
    suspend fun close(
        context: NavHost,
        entry: NavEntry.SecondaryEntry,
        resultOk: Boolean
    ): Boolean {
        val fragment = entry.fragment
        val animations = entry.animations

        // 只有目标路由与当前访问的路由一样时才等待动画
        if (context.getSecondaryFragment() == fragment) {
            NavLogger.logNavEvent(
                event = "SecondaryPaneHandler.close: awaitRoutePopExit start",
                context = context,
                detail = "fragment=${NavLogger.describeFragment(fragment)}, popExit=${animations?.popExit}"
            )


            // This suspends, so close must run inside a coroutine. The entry's animations and a
            // PaneAction built with 1 are handed to the waiter.
            FragmentAnimationWaiter.awaitFragmentAnimation(fragment, animations, PaneAction(context, fragment, 1))

            NavLogger.logNavEvent(
                event = "SecondaryPaneHandler.close: awaitRoutePopExit end resultOk=$resultOk",
                context = context,
                detail = ""
            )

            return true

        } else {
            // resultOk only affects the log text; it does not change the returned value.
            return false
        }
    }

}
