/*
 * Closes a detail entry only while its fragment is the one shown in the detail pane, handing
 * removal to PaneAction type 0 through the animation waiter.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import com.hk.dordarex.base.mvvm.FragmentAnimationWaiter
import com.hk.dordarex.navigation.nav.NavEntry
import com.hk.dordarex.navigation.nav.NavHost
import navigation.pane.getDetailFragment

internal object DetailPaneHandler : ClosablePaneHandler<NavEntry.DetailEntry> {

    suspend fun close(
        context: NavHost,
        entry: NavEntry.DetailEntry,
        animate: Boolean
    ): Boolean {
        // Only the fragment currently shown in the detail pane can be closed.
        if (context.getDetailFragment() !== entry.fragment) return false
        // The entry's own animation meta wins; the host's current meta is the fallback.
        val meta = entry.animations ?: context.currentMeta
        FragmentAnimationWaiter.awaitFragmentAnimation(entry.fragment, meta, PaneAction(context, entry, 0))
        // True only means the close was handed on; false means another fragment occupies the pane.
        return true
    }

}
