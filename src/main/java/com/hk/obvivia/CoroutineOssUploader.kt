/*
 * Uploads files to OSS buckets using short-lived STS credentials from a credential store. Files go
 * one at a time or as a batch with a cap on how many run at once. uploadFile checks the request
 * and calls doUpload. On the I/O dispatcher, doUpload gets credentials, reuses or rebuilds the
 * cached OSSClient keyed on the access key id and security token, and puts the object into the
 * private or public bucket. A failure judged to be a credential error is retried once after a
 * forced refresh, and any other failure becomes an unsuccessful result.
 */
package com.hk.obvivia

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.hk.valdetor.OssCredentialProvider
import com.hk.obvivia.internal.CredentialLogger
import com.hk.obvivia.internal.OssCredentialStore
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Each instance owns one credential store and one cached client. clientHolder is shared by every
 * concurrent upload and is replaced whenever the credential signature changes.
 */
internal class CoroutineOssUploader(
    context: Context,
    internal val config: OssUploadConfig,
    credentialProvider: OssCredentialProvider,
    private val ioDispatcher: CoroutineDispatcher,
) {

    private fun String.log() = CredentialLogger.log(this)

    // Errors thrown by the callback are logged and never reach the upload flow.
    internal fun notifySingleCompleted(
        onItemCompleted: ((OssUploadItemCallbackInfo) -> Unit)?,
        info: OssUploadItemCallbackInfo,
    ) {
        val index = info.index
        // With a null callback nothing is invoked and nothing is logged.
        onItemCompleted?.let { callback ->
            try {
                callback(info)
                "单文件完成回调已触发：index=$index, completed=${info.completed}/${info.total}, success=${info.successCount}, failed=${info.failedCount}".log()
            } catch (t: Throwable) {
                "单文件完成回调异常：index=$index, msg=${t.message}".log()
            }
        }
    }

    /**
     * Keeps the application context, so clients built later do not hold on to the possibly
     * shorter-lived context that was passed in.
     */
    internal val appContext = context.applicationContext
    internal val credentialManager = OssCredentialStore(credentialProvider)

    // Client together with the signature of the credentials it was built from.
    @Volatile
    internal var clientHolder: OssClientHolder? = null

    /**
     * signature is "accessKeyId:securityToken". doUpload reuses client only while that string is
     * equal to the current credentials' signature.
     */
    data class OssClientHolder(
        val signature: String,
        val client: OSSClient,
    )

    /**
     * Called once per new client: 15000 ms connect and socket timeouts, at most 5 concurrent
     * requests per client and 3 SDK retries. The values are read back only to be logged.
     */
    internal fun createClientConfiguration(): ClientConfiguration {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15000
        conf.socketTimeout = 15000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 3

        val ct = conf.connectionTimeout
        val st = conf.socketTimeout
        val mc = conf.maxConcurrentRequest
        val mr = conf.maxErrorRetry
        "生成 ClientConfiguration: connectTimeout=$ct, socketTimeout=$st, maxConcurrentRequest=$mc, maxErrorRetry=$mr".log()

        return conf
    }

    /**
     * This is the second and last attempt after a credential error. It calls doUpload with
     * forceRefreshOnCredentialError false, so a repeated credential error ends as a failed result
     * instead of another retry.
     */
    private suspend fun retryWithFreshCredential(request: OssUploadRequest): OssUploadResult {
        return runCatching {
            CredentialLogger.log("开始凭证强刷重试：objectKey=${request.objectKey}")
            credentialManager.invalidate()
            credentialManager.getValidCredentials(forceRefresh = true)
            val result = doUpload(request, forceRefreshOnCredentialError = false)
            if (result.success.not()) {
                "凭证强刷重试失败：objectKey=${request.objectKey}".log()
            } else {
                CredentialLogger.log("凭证强刷重试成功：objectKey=${request.objectKey}")
            }
            result
        }.getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            "凭证强刷重试异常：objectKey=${request.objectKey}, msg=${throwable.message}".log()
            // An exception from the invalidate or refresh steps also lands here and becomes a
            // failed result that carries that throwable.
            OssUploadResult(
                objectKey = request.objectKey,
                success = false,
                throwable = throwable,
            )
        }
    }

    /**
     * Bad input throws IllegalArgumentException from require instead of returning a failed result.
     * Examples are a blank objectKey, or a null fileUri together with a blank filePath.
     */
    suspend fun uploadFile(request: OssUploadRequest): OssUploadResult {
        CredentialLogger.log("收到单文件上传请求：objectKey=${request.objectKey}")

        val objectKey = request.objectKey
        val fileUri = request.fileUri
        val filePath = request.filePath
        require(objectKey.isNotBlank()) { "objectKey is blank" }
        // Passes when either source is present. For example, path "a.jpg" with a null uri passes,
        // and a blank path with a null uri throws.
        require(filePath.isNullOrBlank().not() || fileUri != null) { "filePath and fileUri are both empty" }
        // A file's existence is checked only when the path is used alone, because doUpload ignores
        // filePath once fileUri is set.
        if (fileUri == null && filePath.isNullOrBlank().not()) {
            require(File(filePath!!).exists()) { "filePath does not exist: $filePath" }
        }

        val source = if (fileUri != null) "uri" else if (filePath.isNullOrBlank().not()) "path" else "unknown"
        "上传参数校验通过：objectKey=$objectKey, source=$source".log()

        // This first attempt may trigger exactly one forced-refresh retry.
        return doUpload(request, forceRefreshOnCredentialError = true)
    }

    suspend fun uploadFiles(
        fileList: ArrayList<OssUploadRequest>,
        parallelism: Int,
        checkBeforeStart: (() -> Unit)? = null,
        onItemCompleted: ((OssUploadItemCallbackInfo) -> Unit)? = null,
    ): List<OssUploadResult> {
        // An empty list returns at once, with no logging and no scope created.
        if (fileList.isEmpty()) return emptyList()

        // Values below 1, such as 0 or -3, become 1, so at least one upload can run.
        val safeParallelism = if (parallelism < 1) 1 else parallelism
        val semaphore = Semaphore(safeParallelism)
        // The counters are atomic because items finish on different coroutines that may run on
        // different threads.
        val completedCount = AtomicInteger(0)
        val successCount = AtomicInteger(0)
        val failedCount = AtomicInteger(0)

        CredentialLogger.log("开始批量上传：count=${fileList.size}, parallelism=$safeParallelism")

        // At most safeParallelism uploads run at the same time.
        val result: List<OssUploadResult> = coroutineScope {
            // Every item starts as an async child at once and suspends until it gets a permit.
            // With parallelism 2 and 5 files, at most 2 uploads run at a time. awaitAll keeps
            // input order, so result[i] belongs to fileList[i] whatever order the items finish in.
            fileList.mapIndexed { index, request ->
                async {
                    semaphore.withPermit {
                        // Runs inside the permit, before each item. If it throws, coroutineScope
                        // cancels the other items and the exception leaves uploadFiles.
                        checkBeforeStart?.invoke()
                        // Upload errors come back as failed results, but a failed require check
                        // throws and cancels the whole batch the same way.
                        val itemResult = uploadFile(request)
                        if (itemResult.success) successCount.incrementAndGet() else failedCount.incrementAndGet()
                        // The success and failed counts are read after completed is incremented,
                        // so another item finishing in between can make them run ahead. For
                        // example, completed=3 may be reported with success+failed=4.
                        val completed = completedCount.incrementAndGet()
                        notifySingleCompleted(
                            onItemCompleted,
                            OssUploadItemCallbackInfo(
                                index = index,
                                total = fileList.size,
                                completed = completed,
                                successCount = successCount.get(),
                                failedCount = failedCount.get(),
                                result = itemResult,
                            ),
                        )
                        itemResult
                    }
                }
            }.awaitAll()
        }

        CredentialLogger.log("批量上传结束：success=${successCount.get()}, failed=${failedCount.get()}")
        return result
    }

    /**
     * Runs on ioDispatcher because putObject is the SDK's blocking call. CancellationException is
     * rethrown so that cancelling the caller is not turned into a failed result.
     */
    private suspend fun doUpload(request: OssUploadRequest, forceRefreshOnCredentialError: Boolean): OssUploadResult =
        runCatching {
            withContext(ioDispatcher) {
                val credentials = credentialManager.getValidCredentials(forceRefresh = false)
                // A new security token gives a new signature and therefore a new client, even when
                // the access key id stays the same.
                val signature = "${credentials.accessKeyId}:${credentials.securityToken}"
                val holder = clientHolder
                // Reuse the cached client while the credentials are unchanged.
                val client = if (holder != null && holder.signature == signature) {
                    holder.client
                } else {
                    val stsProvider = OSSStsTokenCredentialProvider(
                        credentials.accessKeyId,
                        credentials.accessKeySecret,
                        credentials.securityToken,
                    )
                    // The new holder simply replaces the old one, and the previous client is
                    // dropped.
                    OSSClient(appContext, config.endpoint, stsProvider, createClientConfiguration()).also {
                        clientHolder = OssClientHolder(signature, it)
                    }
                }
                val fileUri = request.fileUri
                val bucket = if (request.isPrivateBucket) config.privateBucket else config.publicBucket
                // A uri takes precedence when both fileUri and filePath are set.
                val putRequest = if (fileUri != null) {
                    PutObjectRequest(bucket, request.objectKey, fileUri)
                } else {
                    PutObjectRequest(bucket, request.objectKey, request.filePath)
                }
                val putResult = client.putObject(putRequest)
                OssUploadResult(
                    objectKey = request.objectKey,
                    success = true,
                    requestId = putResult.requestId,
                    eTag = putResult.eTag,
                )
            }
        }.getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            // Only calls that come from uploadFile retry. The return exits doUpload directly with
            // the retry's result.
            if (forceRefreshOnCredentialError && isCredentialError(throwable))  {
                "检测到凭证错误，触发强制刷新重试：objectKey=${request.objectKey}, msg=${throwable.message}".log()
                return retryWithFreshCredential(request)
            }
            "上传失败：objectKey=${request.objectKey}, msg=${throwable.message}".log()
            OssUploadResult(
                objectKey = request.objectKey,
                success = false,
                throwable = throwable,
            )
        }

    // Treats 403 responses and expired or invalid access keys as credential errors.
    private fun isCredentialError(e: Throwable): Boolean {
        if (e is ServiceException) {
            // A status of 403 is enough on its own, so a 403 with an unrelated errorCode is also
            // retried as a credential error.
            if (e.statusCode == 403 || e.errorCode.contains("InvalidAccessKeyId") || e.errorCode.contains("SecurityTokenExpired")) {
                return true
            }
        }
        // ClientException is judged by its message alone, searched case-insensitively, and that
        // includes "403" appearing anywhere in the text.
        if (e is ClientException) {
            val msg = e.message ?: ""
            if (msg.contains("InvalidAccessKeyId", true) || msg.contains("SecurityTokenExpired", true) || msg.contains("403", true)) {
                return true
            }
        }
        // Any other throwable, or an exception whose checks above did not match, is tested for the
        // two key strings only, not for 403.
        val msg = e.message ?: ""
        return msg.contains("InvalidAccessKeyId", true) || msg.contains("SecurityTokenExpired", true)
    }
}
