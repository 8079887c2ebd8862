package app.wallpaper.album

import com.hk.dordarex.model.BannerItem

/**
 * The wallpaper tabs and the home banners, in the server's order.
 */
data class HomeConfigInfo(
    val tabs: List<WallpaperTab>,
    val banners: List<BannerItem>
)
