/*
 * Downloads each image in the context's image list on the IO dispatcher and stores the first
 * usable local path as the context's previewPath. intercept runs the loop and calls downloadImage
 * for each image. downloadImage picks a URL and sends a DownloadRequest through
 * WallpaperResourceProvider, creating its shared downloadManager the first time it is needed. When
 * there is no URL, it falls back to downloadPath, which turns FileUtil's callback into a suspend
 * result. An empty string from either path counts as a failed download, and any failure or
 * exception leads to chain.abort with code -2.
 */
package com.hk.dordarex.wallpaper.interceptor

import android.app.Activity
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.wallpaper.WallpaperLaunchChain
import com.hk.dordarex.wallpaper.WallpaperLaunchInterceptor
import com.hk.dordarex.wallpaper.WallpaperLaunchStage
import com.hk.bravavia.data.provider.MediaDownloadManager
import com.hk.bravavia.data.provider.WallpaperResourceProvider
import download.DownloadRequest
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 资源下载拦截器
 *
 * - Live 图优先下载视频地址，其余使用图片地址，由 WallpaperResourceProvider 以 start/end 下载；
 * - 没有可用网络地址时走 FileUtil 下载；
 *
 * 依次下载资源，遇到下载失败即停止；使用第一个可用路径作为预览路径写入上下文，没有可用路径时中断链。
 */
internal class ResourceDownloadInterceptor : WallpaperLaunchInterceptor {

    override suspend fun intercept(chain: WallpaperLaunchChain) {
        val context = chain.context
        context.events.tryEmit(WallpaperLaunchStage.DOWNLOAD)

        val images = context.images
        try {
            logDownloadList(images)
            // 切换到 IO 调度器
            withContext(Dispatchers.IO) {}

            // Holds one entry for each image tried, in order, including the last failed one, so
            // the first non-empty entry is the earliest successful download.
            val previewPaths = mutableListOf<String?>()
            for (image in images) {
                val path = withContext(Dispatchers.IO) {
                    downloadImage(chain.context.activity, chain.context.albumId, image)
                }
                previewPaths.add(path)
                // 任一资源下载失败即停止后续下载
                if (path.isNullOrEmpty()) break
            }

            // Aborts only when no attempt produced a path; e.g. if image one returns a path and
            // image two returns "", the loop stops at image two and image one's path is still
            // used.
            if (!previewPaths.any { !it.isNullOrEmpty() }) {
                chain.abort(-2, "download res failed")
            }
            val finalPath = previewPaths.first { !it.isNullOrEmpty() }

            context.previewPath = finalPath ?: ""
        } catch (e: Exception) {
            // Catches any exception thrown inside the try block; its message goes to
            // logDownloadError only when it is not null.
            e.message?.let(::logDownloadError)
            chain.abort(-2, "download res failed")
        }
    }

    // ─── 拆分函数 ──────────────────────────────────────────────

    internal suspend fun downloadImage(
        context: Activity,
        vendorId: Int,
        image: WallpaperAlbumImage,
    ): String {
        // Live 壁纸优先下载 videoUrl（动态视频），普通图用 imageUrl
        val url = (image.videoInfo?.videoUrl?.trim().orEmpty())
            .takeIf { image.isLive && it.isNotEmpty() }
            ?: image.imageUrl.trim().takeIf { it.isNotEmpty() }

        // url is the trimmed videoUrl only for a live image with a non-blank video address,
        // otherwise the trimmed imageUrl; e.g. a live image with a blank videoUrl and imageUrl "
        // a.jpg " downloads "a.jpg". A null url means both are blank, and the fallback is passed
        // the untrimmed imageUrl.
        return if (url.isNullOrEmpty()) {
            // 无网络 URL 时走文件下载
            withContext(Dispatchers.IO) { downloadPath(context, image) }
        } else {
            // The request carries the image's id, time window and size, and passes the album id in
            // as vendorId.
            val request = DownloadRequest(
                id = image.imageId,
                vendorId = vendorId,
                url = url,
                startTime = image.startTime,
                endTime = image.endTime,
                height = image.height,
                width = image.width,
            )
            // The manager is a shared static on WallpaperResourceProvider; it is built from the
            // first activity that reaches this point and reused for later downloads.
            if (WallpaperResourceProvider.downloadManager == null) {
                WallpaperResourceProvider.downloadManager = MediaDownloadManager(context)
            }
            val manager = WallpaperResourceProvider.downloadManager!!
            WallpaperResourceProvider.download(request, manager)
        }
    }

    /**
     * Turns FileUtil's callback API into a suspend call: success resumes with the file's absolute
     * path, or "" when the file is null, and failure resumes with "".
     */
    private suspend fun downloadPath(
        activity: Activity,
        image: WallpaperAlbumImage,
    ): String = suspendCancellableCoroutine { cont ->
        val tag = CacheTag(bizName = CWWallpaperService.BIZ_NAME, itemId = image.imageId)
        FileUtil.getWallPaperFileNoCache(
            context = activity,
            uri = image.imageUrl,
            tag = tag,
            bringToFront = true,
            dismissOnTimeOut = false,
            fileCallback = object : FileCallback {
                override fun onSuccess(file: File?) {
                    // The isActive check keeps a success callback from resuming a continuation
                    // that was already resumed or cancelled.
                    if (cont.isActive) {
                        cont.resume(file?.absolutePath.orEmpty())
                    }
                }

                override fun onFail(e: Exception?) {
                    cont.resume("")
                }
            },
        )
    }

    private fun logDownloadList(images: List<WallpaperAlbumImage>) {
        images.size
    }

    private fun logDownloadError(msg: String) {
        msg
    }
}
