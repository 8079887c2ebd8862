package com.hk.dordarex.navigation.owner

/**
 * Width class of the window: under 600 dp Compact, under 860 dp Medium, Expanded above.
 */
enum class WindowWidthSizeClass {
    Compact,
    Medium,
    Expanded
}
