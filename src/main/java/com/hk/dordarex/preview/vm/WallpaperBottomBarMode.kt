package com.hk.dordarex.preview.vm

/**
 * The preview's bottom bar: subscribe bar with the star, the star alone, or the remove button
 * (previews opened from the carousel).
 */
enum class WallpaperBottomBarMode {
    SUBSCRIBE_BAR,
    STAR_ONLY,
    REMOVE
}
