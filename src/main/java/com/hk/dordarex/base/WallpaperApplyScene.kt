package com.hk.dordarex.base

/**
 * Where a wallpaper apply starts from: subscribing to an album, using one wallpaper, or adding
 * images to the carousel. [value] is the number stored in arguments and in old settings.
 */
enum class WallpaperApplyScene(val value: Int) {
    SUBSCRIBE(0),
    USE_SINGLE(1),
    ADD_CAROUSEL(2);

    companion object SceneLookup {
        /** The scene stored as [value]; an unknown number gives SUBSCRIBE. */
        @JvmStatic
        fun fromValue(value: Int): WallpaperApplyScene =
            entries.firstOrNull { it.value == value } ?: SUBSCRIBE
    }
}
