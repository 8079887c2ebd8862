package com.hk.dordarex.wallpaper.interceptor

import android.content.Context
import com.cyberia.gartelin.R
import com.hk.bravavia.data.provider.MediaDownloadManager
import java.io.File
import kotlin.concurrent.thread
import okhttp3.Request

/** Names the cache folder and file of one downloaded item. */
data class CacheTag(val bizName: String, val itemId: Int)

/** Business names of the cached wallpaper files. */
object CWWallpaperService {
    const val BIZ_NAME = "wallpaper"
}

interface FileCallback {
    fun onSuccess(file: File?)
    fun onFail(e: Exception?)
}

/**
 * Fetches wallpaper files into the app's cache.
 */
object FileUtil {

    /**
     * Downloads [uri] afresh (any earlier copy is replaced) into the cache folder of [tag] on a
     * background thread and reports the file or the failure to [fileCallback]. An item with no uri
     * (the default wallpaper) gets a copy of the bundled default wallpaper image.
     */
    fun getWallPaperFileNoCache(
        context: Context,
        uri: String,
        tag: CacheTag,
        bringToFront: Boolean,
        dismissOnTimeOut: Boolean,
        fileCallback: FileCallback,
    ) {
        val dir = File(context.cacheDir, tag.bizName)
        val file = File(dir, tag.itemId.toString())
        thread(name = "wallpaper-file-${tag.itemId}") {
            try {
                dir.mkdirs()
                if (uri.isBlank()) {
                    context.resources.openRawResource(R.raw.default_wallpaper_image).use { input ->
                        file.outputStream().use { output -> input.copyTo(output) }
                    }
                    fileCallback.onSuccess(file)
                    return@thread
                }
                MediaDownloadManager.httpClient.value.newCall(Request.Builder().url(uri).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) throw IllegalStateException("download failed: ${response.code}")
                    file.outputStream().use { output -> body.byteStream().copyTo(output) }
                }
                fileCallback.onSuccess(file)
            } catch (e: Exception) {
                file.delete()
                fileCallback.onFail(e)
            }
        }
    }
}
