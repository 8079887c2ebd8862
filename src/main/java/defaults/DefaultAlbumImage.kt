package defaults

import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.model.WallpaperAlbumImage

/**
 * The tutorial's default wallpaper as an album image: image id 0 and unique id
 * "tutorial_default_wallpaper_image" (applyWallpaper leaves it out of the analytics), pointing at
 * the environment's default wallpaper resource, 2180 x 3840.
 */
fun defaultAlbumImage(): WallpaperAlbumImage {
    val url = EnvSelector.env.getUrl(EnvKey.DEFAULT_WALLPAPER_RESOURCE_URL)
    return WallpaperAlbumImage(
        imageId = 0,
        imageUrl = url,
        smallUrl = url,
        startTime = 0L,
        endTime = 0L,
        height = 3840,
        width = 2180,
        isLive = false,
        videoInfo = null,
        md5 = null,
        fileSize = null,
        isSubscribe = false,
        isCollected = false,
        canSubscribe = false,
        albumType = 0,
        blurUrl = "",
        description = "",
        uniqueId = "tutorial_default_wallpaper_image",
        variants = emptyList(),
        source = "",
        albumId = 0,
    )
}
