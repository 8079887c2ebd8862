package com.hk.dordarex.base

/**
 * Where a lock-screen wallpaper came from, by the name stored with it: a subscribed album, an
 * album, a region, the user's own images, or a club.
 */
enum class WallpaperSource(val value: String) {
    SUBSCRIBE("subscribe"),
    ALBUM("album"),
    REGION("region"),
    CUSTOM("custom"),
    CLUB("club")
}
