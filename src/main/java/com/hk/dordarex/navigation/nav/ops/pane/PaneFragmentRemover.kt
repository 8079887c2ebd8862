/*
 * Removes a fragment from a pane by one of four routes and logs the one taken: skip, direct
 * removal when a preview route tops the back stack, a pop when the top name passes the occupied
 * check, or direct removal otherwise. The callbacks supply these decisions and the follow-up.
 * waitingState and occupiedState must return Boolean, or the cast throws.
 */
package com.hk.dordarex.navigation.nav.ops.pane

import androidx.fragment.app.Fragment
import com.hk.dordarex.navigation.nav.NavHost
import com.hk.dordarex.navigation.nav.NavLogger

internal object PaneFragmentRemover {

    fun removeFragment(
        context: NavHost,
        fragment: Fragment,
        tag: String,
        waitingState: () -> Any?,
        occupiedState: (String?) -> Any?,
        skippedState: () -> Any?
    ) {
        val fragmentManager1 = context.fragmentManager
        // waitingState is evaluated only when the fragment is not added; if it returns true,
        // nothing else runs.
        if (!fragment.isAdded && waitingState() as Boolean) {
            NavLogger.logNavEvent("$tag: skip, target not added but container occupied", context, "fragment=" + NavLogger.describeFragment(fragment))
            return
        }

        if (fragmentManager1.getBackStackEntryCount() > 0) {
            val name =
                fragmentManager1.getBackStackEntryAt(
                    fragmentManager1.getBackStackEntryCount() - 1
                ).name
            // On a preview route the fragment is removed without popping, so the preview entry
            // stays on top.
            if (name == "/wallpaper_preview" || name == "/album_preview") {
                NavLogger.logNavEvent("$tag: branch=remove-preview-top", context, "topName=$name, fragment=" + NavLogger.describeFragment(fragment))
                // commitNow applies the removal before skippedState runs.
                if (fragment.isAdded) {
                    fragmentManager1.beginTransaction().setReorderingAllowed(true)
                        .remove(fragment).commitNow()
                }
                skippedState()
                return
            }

            // popBackStack removes the top entry whatever fragment it holds, and skippedState is
            // not called on this path.
            if (occupiedState(name) as Boolean) {
                NavLogger.logNavEvent("$tag: branch=popBackStack", context, "topName=$name, fragment=" + NavLogger.describeFragment(fragment))
                fragmentManager1.popBackStack()
                return
            }
        }

        // Reached with an empty back stack, or with a top name that failed the occupied check.
        if (fragment.isAdded) {
            NavLogger.logNavEvent("$tag: branch=remove-no-backstack", context, "fragment=" + NavLogger.describeFragment(fragment))
            fragmentManager1.beginTransaction().setReorderingAllowed(true)
                .remove(fragment).commitNow()
            skippedState()
        } else {
            NavLogger.logNavEvent("$tag: branch=noop", context, "fragment=" + NavLogger.describeFragment(fragment))
        }
    }
}
