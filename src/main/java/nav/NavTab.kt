package nav

/**
 * The tabs of BottomNavView, reported to its tab listener.
 */
enum class NavTab {
    WALLPAPER,
    ALBUM,
    MY
}
