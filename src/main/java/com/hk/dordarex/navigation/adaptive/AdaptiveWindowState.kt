/*
 * Immutable snapshot of width class, width, navigation mode, two-pane preference and insets,
 * compared by value as a data class.
 */
package com.hk.dordarex.navigation.adaptive

import androidx.core.view.WindowInsetsCompat
import com.hk.dordarex.navigation.owner.WindowWidthSizeClass

data class AdaptiveWindowState(
    val widthSizeClass: WindowWidthSizeClass,
    val widthDp: Float,
    val navMode: NavChromeMode,
    val isTwoPanePreferred: Boolean,
    val windowInsets: WindowInsetsCompat
) {
    /**
     * True for every navigation mode except BOTTOM.
     */
    fun isSideNavigation(): Boolean = navMode != NavChromeMode.BOTTOM
}
