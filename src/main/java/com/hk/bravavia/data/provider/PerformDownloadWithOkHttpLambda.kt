/*
 * Suspend block that downloads one URL with OkHttp into a temporary file beside the target and
 * reports percent progress on manager.downloadEvents. It moves the file into place only if the
 * scope is still active and MediaDownloadManager.isValidDownload accepts it. It yields true after
 * a successful rename, and false on an HTTP error, a missing body, cancellation, failed
 * validation, a failed rename or an IOException. The finally block deletes any leftover temporary
 * file and also deletes the target when the scope is inactive or isFileRegistered rejects it.
 * invoke runs it on a fresh copy made by create, which binds the scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.hk.bravavia.data.provider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.Request

internal class PerformDownloadWithOkHttpLambda(
    url: String,
    file: File,
    manager: MediaDownloadManager,
    sourceName: String,
    groupId: Long?,
    resourceId: String,
    completion: Continuation<Any?>?,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), kotlin.jvm.functions.Function2<CoroutineScope, Continuation<Boolean>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = PerformDownloadWithOkHttpLambda(
            url = url,
            file = file,
            manager = manager,
            sourceName = sourceName,
            groupId = groupId,
            resourceId = resourceId,
            completion = completion as Continuation<Any?>,
        )
        continuation.scope = value as CoroutineScope
        return continuation
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Boolean>): Any? {
        return (create(scope, completion) as PerformDownloadWithOkHttpLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val groupId = groupId
        val manager = manager
        val scope = scope
        result.getOrThrow()
        val request = Request.Builder().url(url).build()
        // Data is written to the target path plus .tmp first, so the target path only receives a
        // file after the full read and validation; for example, /x/a.jpg is written as
        // /x/a.jpg.tmp.
        val tmpFile = File(file.absolutePath + ".tmp")

        return try {
            // Creates missing parent directories and removes any stale target and temporary file
            // before writing.
            file.parentFile?.mkdirs()
            if (file.exists()) file.delete()
            if (tmpFile.exists()) tmpFile.delete()

            // execute blocks the current thread for the request, using the client held by
            // httpClient.value.
            val response = MediaDownloadManager.httpClient.value.newCall(request).execute()
            // A response outside 200..299 is closed and yields false; the finally block still
            // runs.
            if (!response.isSuccessful) {
                response.close()
                return false
            }

            val body = response.body ?: return false
            // contentLength is -1 when the size is unknown, so progress is only computed when
            // total is positive.
            val total = body.contentLength()
            val input = body.byteStream()

            // use closes both streams even if reading throws or the loop breaks on cancellation.
            input.use {
                FileOutputStream(tmpFile).use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

                    var read: Int
                    var writtenBytes = 0L
                    // Starting at -1 makes the first computed percentage, even 0, get emitted.
                    var lastReportedProgress = -1

                    // Stops early once the scope is cancelled
                    while (true) {
                        read = input.read(buffer)
                        // Cancellation is checked after each read, so one buffer may be read but
                        // not written once the scope goes inactive.
                        if (read == -1 || !scope.isActive) {
                            break
                        }
                        output.write(buffer, 0, read)
                        writtenBytes += read.toLong()
                        if (total > 0L) {
                            // Integer percent, multiplying before dividing; for example, 2,500 of
                            // 10,000 bytes gives 100 * 2500 / 10000 = 25.
                            val progress = (100 * writtenBytes / total).toInt()
                            // Emits at most one event per distinct percent value instead of one
                            // per buffer.
                            if (progress != lastReportedProgress) {
                                manager.downloadEvents.tryEmit(MediaDownloadManager.DownloadEvent.Progress(resourceId, progress))
                                lastReportedProgress = progress
                            }
                        }
                    }
                }
            }

            // A cancelled scope yields false here even if every byte was read; the finally block
            // then removes the files.
            if (!scope.isActive) return false
            // Validation checks the temporary file, with the source name and group id, before
            // anything is moved to the target.
            if (!MediaDownloadManager.isValidDownload(manager, tmpFile, sourceName, groupId)) return false

            // File.renameTo reports failure by returning false rather than throwing, which becomes
            // a false result.
            if (tmpFile.renameTo(file)) {
                true
            } else {
                file.absolutePath
                false
            }
        } catch (e: IOException) {
            false
        } finally {
            // Runs on every exit path; after a successful rename no temporary file remains, so
            // this only acts on failed or cancelled runs.
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            // This also runs after a successful rename, so the finished file stays only while the
            // scope is active and isFileRegistered returns true for it.
            if ((!scope.isActive || !MediaDownloadManager.isFileRegistered(manager, file, groupId)) && file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Set by create before invokeSuspend; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope
    @JvmField
    val url: String = url
    @JvmField
    val file: File = file
    @JvmField
    val manager: MediaDownloadManager = manager
    @JvmField
    val sourceName: String = sourceName
    /**
     * May be null; it is passed unchanged to isValidDownload and isFileRegistered.
     */
    @JvmField
    val groupId: Long? = groupId
    /**
     * Identifies the download in each emitted Progress event.
     */
    @JvmField
    val resourceId: String = resourceId
}
