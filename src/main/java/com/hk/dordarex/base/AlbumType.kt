package com.hk.dordarex.base

/**
 * Kind of a wallpaper album, as the server numbers it: 1 a subscription album, 2 a collage, 3 a
 * sunset-run album.
 */
enum class AlbumType(val value: Int) {
    SUBSCRIBE(1),
    COLLAGE(2),
    SUNSET_RUN(3);

    companion object {
        /** The type numbered [value]; an unknown number gives SUBSCRIBE. */
        @JvmStatic
        fun fromValue(value: Int): AlbumType = entries.firstOrNull { it.value == value } ?: SUBSCRIBE
    }
}
