package app.wallpaper.album

/**
 * Tabs and banners are held as Any, so callers must check element types.
 */
data class HomeConfigInfo(
    val tabs: ArrayList<Any>,
    val banners: ArrayList<Any>
)
