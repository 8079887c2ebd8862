package com.hk.bravavia.core.manager

/**
 * Events the wallpaper engine passes to its strategy.
 */
enum class WallpaperEvent {
    ScreenON,
    ScreenOFF,
    SWIPE_LEFT,
    SWIPE_RIGHT
}
