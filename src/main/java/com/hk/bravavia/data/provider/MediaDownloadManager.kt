package com.hk.bravavia.data.provider

import android.content.Context
import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Downloads wallpaper resources into the app's files directory and tracks each download's job and
 * status. A file is written through a .tmp sibling and only counts once it is complete.
 */
class MediaDownloadManager(context: Context) {

    enum class DownloadStatus { DOWNLOADING, COMPLETED, FAILED, CANCELLED }

    sealed class DownloadEvent {
        data class Progress(val resourceId: String, val progress: Int) : DownloadEvent()
    }

    private val appContext = context.applicationContext

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val downloadDirectory: Lazy<File> = lazy {
        File(appContext.filesDir, "wallpaper_resources").apply { mkdirs() }
    }

    /** Running downloads by variant key; callers synchronize on the map. */
    val downloadJobs = HashMap<String, Deferred<String?>>()

    val statusByKey = ConcurrentHashMap<String, DownloadStatus>()

    val downloadEvents = MutableSharedFlow<DownloadEvent>(extraBufferCapacity = 64)

    private val activeJobs = ConcurrentHashMap<Int, Job>()
    private val statuses = ConcurrentHashMap<Int, DownloadStatus>()

    /** Target files of the downloads in progress, by absolute path. */
    private val registeredFiles = ConcurrentHashMap.newKeySet<String>()

    fun getActiveJobs(): Map<Int, Job> = activeJobs

    fun getStatuses(): MutableMap<Int, DownloadStatus> = statuses

    /**
     * Downloads one variant of [group] into [targetFile] and returns its path, or null when the
     * download failed or was cancelled.
     */
    suspend fun downloadResource(group: RemoteWallpaperResource, variant: RemoteResourceVariant, targetFile: File): String? {
        val key = "${group.filePrefix}_${variant.width}x${variant.height}"
        statusByKey[key] = DownloadStatus.DOWNLOADING
        statuses[group.groupId] = DownloadStatus.DOWNLOADING
        coroutineContext[Job]?.let { activeJobs[group.groupId] = it }
        registeredFiles.add(targetFile.absolutePath)
        try {
            val ok = performDownload(variant.resourceUrl, targetFile, variant.md5.orEmpty(), group.groupId.toLong(), key) &&
                isFileValid(targetFile, variant)
            val status = if (ok) DownloadStatus.COMPLETED else DownloadStatus.FAILED
            statusByKey[key] = status
            if (statuses[group.groupId] != DownloadStatus.CANCELLED) statuses[group.groupId] = status
            return if (ok) targetFile.absolutePath else null
        } catch (e: CancellationException) {
            statusByKey[key] = DownloadStatus.CANCELLED
            statuses[group.groupId] = DownloadStatus.CANCELLED
            throw e
        } catch (e: Exception) {
            statusByKey[key] = DownloadStatus.FAILED
            if (statuses[group.groupId] != DownloadStatus.CANCELLED) statuses[group.groupId] = DownloadStatus.FAILED
            throw e
        } finally {
            registeredFiles.remove(targetFile.absolutePath)
            activeJobs.remove(group.groupId)
            synchronized(downloadJobs) { downloadJobs.remove(key) }
        }
    }

    /**
     * Downloads the resource's own URL, named as its variant of the resource's size, and returns
     * the local path or null.
     */
    suspend fun downloadResource(resource: RemoteWallpaperResource): String? {
        val variant = RemoteResourceVariant(resource.width, resource.height, resource.resourceUrl, resource.fileSize, resource.md5)
        val extension = resource.resourceUrl.substringBefore('?').substringAfterLast('.').takeIf { it.length in 1..4 }
            ?: if (resource.mediaType == "video") "mp4" else "jpg"
        val file = File(downloadDirectory.value, "${resource.variantFileName(variant)}.$extension")
        if (isFileValid(file, variant)) return file.absolutePath
        return downloadResource(resource, variant, file)
    }

    private suspend fun performDownload(url: String, file: File, sourceName: String, groupId: Long?, resourceId: String): Boolean {
        return withContext(Dispatchers.IO) {
            val scope = this
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                @Suppress("UNCHECKED_CAST")
                PerformDownloadWithOkHttpLambda(url, file, this@MediaDownloadManager, sourceName, groupId, resourceId, null)
                    .invoke(scope, continuation as Continuation<Boolean>)
            } == true
        }
    }

    companion object {
        val FAILED_DOWNLOADS: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val COMPLETED_DOWNLOADS: MutableSet<String> = ConcurrentHashMap.newKeySet()
        val PROGRESS_URLS: MutableSet<String> = ConcurrentHashMap.newKeySet()

        val httpClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }

        /**
         * A non-empty file whose size and md5 match the variant's, where the variant gives them.
         */
        fun isFileValid(file: File, variant: RemoteResourceVariant): Boolean {
            if (!file.exists() || file.length() <= 0L) return false
            val size = variant.fileSize ?: 0L
            if (size > 0L && file.length() != size) return false
            val md5 = variant.md5.orEmpty()
            if (md5.isNotBlank() && !md5.equals(file.md5(), ignoreCase = true)) return false
            return true
        }

        /**
         * A downloaded temp file is kept when it is non-empty and, when [sourceName] carries an md5,
         * matches it.
         */
        fun isValidDownload(manager: MediaDownloadManager, file: File, sourceName: String, groupId: Long?): Boolean {
            if (!file.exists() || file.length() <= 0L) return false
            return sourceName.isBlank() || sourceName.equals(file.md5(), ignoreCase = true)
        }

        /** True while a download of [file] is in progress. */
        fun isFileRegistered(manager: MediaDownloadManager, file: File, groupId: Long?): Boolean =
            manager.registeredFiles.contains(file.absolutePath)

        fun performResourceDownload(
            manager: MediaDownloadManager,
            request: RemoteWallpaperResource?,
            file: File?,
            continuation: Continuation<Any?>
        ): Any? {
            val download: suspend () -> Any? = {
                val resource = request ?: throw IllegalArgumentException("no resource")
                val variant = RemoteResourceVariant(resource.width, resource.height, resource.resourceUrl, resource.fileSize, resource.md5)
                if (file == null) manager.downloadResource(resource) else manager.downloadResource(resource, variant, file)
            }
            return download.startCoroutineUninterceptedOrReturn(continuation)
        }

        fun performVariantDownload(
            manager: MediaDownloadManager,
            request: RemoteWallpaperResource,
            variant: RemoteResourceVariant,
            file: File,
            continuation: Continuation<Any?>
        ): Any? {
            val download: suspend () -> Any? = { manager.downloadResource(request, variant, file) }
            return download.startCoroutineUninterceptedOrReturn(continuation)
        }

        private fun File.md5(): String {
            val digest = MessageDigest.getInstance("MD5")
            inputStream().use { input ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    digest.update(buffer, 0, read)
                }
            }
            return digest.digest().joinToString("") { "%02x".format(it) }
        }
    }
}
