package com.hk.dordarex.wallpaper

/**
 * Steps of the wallpaper launch chain, reported on [WallpaperContext.events] as each one starts.
 */
enum class WallpaperLaunchStage {
    SELECT_TYPE,
    TIP_CHECK,
    SERVICE_CHECK,
    RESOURCE_FILTER,
    DOWNLOAD,
    SERVICE_START,
    SUBSCRIBE,
    APPLY,
    FINISH
}
