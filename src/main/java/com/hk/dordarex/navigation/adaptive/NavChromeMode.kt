package com.hk.dordarex.navigation.adaptive

import com.hk.dordarex.navigation.owner.WindowWidthSizeClass

/**
 * Where the main navigation sits: a bottom bar on compact windows, a side rail on wider ones.
 */
enum class NavChromeMode {
    BOTTOM,
    RAIL;

    companion object {
        fun fromWidthSizeClass(widthSizeClass: WindowWidthSizeClass): NavChromeMode =
            if (widthSizeClass == WindowWidthSizeClass.Compact) BOTTOM else RAIL
    }
}
