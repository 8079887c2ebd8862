package com.hk.dordarex.wallpaper.interceptor

import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.wallpaper.WallpaperLaunchChain

private class InterceptPathCoroutine(
    private val outer: ResourceDownloadInterceptor,
    private val chain: WallpaperLaunchChain,
    private val image: WallpaperAlbumImage,
) {
    /**
     * The album id comes from the chain context, not the image. The downloadImage result, null
     * included, is returned as is.
     */
    suspend operator fun invoke(): String? {
        val context = chain.context
        return outer.downloadImage(
            context.activity,
            context.albumId,
            image,
        )
    }
}
