/*
 * Reduces context.images in place to a single entry: the first image whose time window contains
 * the current moment, or else the list's first image. The list must not be empty, because first()
 * throws on an empty list.
 */
package com.hk.dordarex.wallpaper.interceptor

import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.wallpaper.WallpaperLaunchChain
import com.hk.dordarex.wallpaper.WallpaperLaunchInterceptor
import com.hk.dordarex.wallpaper.WallpaperLaunchStage

/**
 * 资源过滤拦截器
 *
 * 在用户当前时间点具体可用的资源中挑出当前的生效的资源，没有生效的资源时取第一个。
 */
internal class ResourceFilterInterceptor : WallpaperLaunchInterceptor {

    override suspend fun intercept(chain: WallpaperLaunchChain) {
        val context = chain.context
        context.events.tryEmit(WallpaperLaunchStage.RESOURCE_FILTER)

        val images = context.images
        // Reads the clock once per image checked; e.g. an image with startTime 100 and endTime 0
        // counts as effective at any time from 100 on.
        val target = images.firstOrNull { isEffective(it, System.currentTimeMillis()) } ?: images.first()
        images.clear()
        images.add(target)
    }

    /** 是否生效当前时间范围（endTime 为 0 表示不限结束时间） */
    private fun isEffective(image: WallpaperAlbumImage, currentTime: Long): Boolean =
        currentTime >= image.startTime && (image.endTime == 0L || currentTime <= image.endTime)
}
