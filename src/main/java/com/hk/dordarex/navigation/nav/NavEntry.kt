package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment
import app.nav.RouteAnimations
import com.cyberia.gartelin.R

/**
 * Each entry ties a fragment to its container, tag and optional route animations.
 */
sealed class NavEntry {
    abstract val fragment: Fragment

    data class Secondary(
        val sequence: Long,
        val containerId: Int = R.id.secondaryFragmentContainer,
        val fragmentTag: String,
        override val fragment: Fragment,
        val animations: RouteAnimations?,
    ) : NavEntry()

    data class Detail(
        val sequence: Long,
        val containerId: Int = R.id.detailFragmentContainer,
        val fragmentTag: String,
        override val fragment: Fragment,
        val animations: RouteAnimations?,
    ) : NavEntry()

    /**
     * Unlike Secondary and Detail, Preview has no default container, so callers must supply
     * containerId.
     */
    data class Preview(
        val sequence: Long,
        val containerId: Int,
        val fragmentTag: String,
        override val fragment: Fragment,
        val animations: RouteAnimations? = null,
    ) : NavEntry()
}
