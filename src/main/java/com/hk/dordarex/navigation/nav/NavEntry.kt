/*
 * Stack entries for the three pane kinds, each holding its fragment, a sequence number, a tag,
 * optional route animations and a container id.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment
import app.nav.RouteAnimations
import com.cyberia.gartelin.R

/**
 * Sealed, so a when over entries must cover Secondary, Detail and Preview.
 */
sealed class NavEntry {
    abstract val fragment: Fragment

    /**
     * Defaults to the secondary pane container.
     */
    data class SecondaryEntry(
        val sequence: Long,
        val fragmentTag: String,
        override val fragment: Fragment,
        val animations: RouteAnimations?,
        val containerId: Int = R.id.secondaryFragmentContainer,
    ) : NavEntry()

    /**
     * Defaults to the detail pane container.
     */
    data class DetailEntry(
        val sequence: Long,
        val fragmentTag: String,
        override val fragment: Fragment,
        val animations: RouteAnimations?,
        val containerId: Int = R.id.detailFragmentContainer,
    ) : NavEntry()

    /**
     * Unlike SecondaryEntry and DetailEntry, PreviewEntry has no default container, so callers must supply
     * containerId.
     */
    data class PreviewEntry(
        val sequence: Long,
        val containerId: Int,
        val fragmentTag: String,
        override val fragment: Fragment,
        val animations: RouteAnimations? = null,
    ) : NavEntry()
}
