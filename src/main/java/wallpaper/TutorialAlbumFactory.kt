/*
 * Builds the fixed wallpaper image shown in tutorials.
 */
package wallpaper

import com.hk.dordarex.model.WallpaperAlbumImage

/**
 * 教程中使用的默认壁纸图片
 */
fun defaultTutorialImage(): WallpaperAlbumImage {
    // Only the tutorial identifier string and the value 6 are set; other fields are zero, empty,
    // false or null.
    return WallpaperAlbumImage(
        0, "", "", 0L, 0L, 0, 0, false, null, null, null, false, false, false, 6, "", "",
        "tutorial_default_wallpaper_image", emptyList(), "", 0
    )
}
