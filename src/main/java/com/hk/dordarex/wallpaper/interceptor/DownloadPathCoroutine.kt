/*
 * Copies a raw resource bundled with the app into a "wallpaper_downloads" folder under the cache
 * directory, in a file named with the image id, and returns its absolute path. It returns null if
 * the copied file is empty or any step throws.
 */
package com.hk.dordarex.wallpaper.interceptor

import android.app.Activity
import com.hk.dordarex.model.WallpaperAlbumImage
import com.cyberia.gartelin.R
import java.io.File

private class DownloadPathCoroutine(
    private val outer: ResourceDownloadInterceptor,
    private val activity: Activity,
    private val image: WallpaperAlbumImage,
) {
    suspend operator fun invoke(): String? = try {
        val appContext = activity.applicationContext
        val downloadDir = File(appContext.cacheDir, "wallpaper_downloads").apply { mkdirs() }
        val bundledFile = File(downloadDir, "bundled_default_resource_${image.imageId}.jpg")
        appContext.resources.openRawResource(R.raw.default_wallpaper_image).use { input ->
            bundledFile.outputStream().use { output -> input.copyTo(output) }
        }
        // The length check catches a copy that produced zero bytes.
        if (bundledFile.length() > 0L) {
            bundledFile.absolutePath
        } else {
            null
        }
    } catch (_: Exception) {
        null
    }
}
