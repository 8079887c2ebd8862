/*
 * Returns whatever count the resource provider reports from cancelling active downloads.
 */
package com.hk.dordarex.wallpaper.interceptor

import com.hk.bravavia.data.provider.WallpaperResourceProvider

private class InterceptCountCoroutine() {
    suspend operator fun invoke(): Int {
        return WallpaperResourceProvider.cancelActiveDownloads()
    }
}
