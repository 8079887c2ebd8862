/*
 * Performs one upload. It fetches credentials from the uploader's credential manager, then reuses
 * or rebuilds the OSSClient cached on the uploader, keyed by those credentials. It picks the
 * bucket, and then either returns success early when the object key already exists or runs a
 * multipart upload from a URI or a file path. Exceptions from credential lookup or the upload call
 * are not caught here.
 */
package com.hk.obvivia

import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.hk.obvivia.internal.CredentialLogger

/**
 * 实际上传逻辑。
 */
internal class UploadInternalCoroutine(
    private val uploader: CoroutineOssUploader,
    private val item: OssUploadRequest,
) {
    suspend operator fun invoke(): OssUploadResult {
        // 获取可用凭证
        val credentials = uploader.credentialManager.getValidCredentials(false)

        // 复用同一 OSSClient，仅当凭证变化时重建
        val signature = "${credentials.accessKeyId}:${credentials.securityToken}:${credentials.expirationEpochSecond}"
        // Double-checked caching: the unlocked read is the fast path, and inside the lock on the
        // uploader the holder is read again so concurrent items with the same new credentials
        // build only one client; any change in key id, token or expiry gives a new signature and
        // so a new client.
        val client: OSSClient = uploader.clientHolder?.takeIf { it.signature == signature }?.client ?: synchronized(uploader) {
            uploader.clientHolder?.takeIf { it.signature == signature }?.client ?: run {
                val credentialProvider = OSSStsTokenCredentialProvider(
                    credentials.accessKeyId,
                    credentials.accessKeySecret,
                    credentials.securityToken,
                )
                val clientConfig = uploader.createClientConfiguration()
                OSSClient(
                    uploader.appContext,
                    uploader.config.endpoint,
                    credentialProvider,
                    clientConfig,
                ).also { instance ->
                    uploader.clientHolder = CoroutineOssUploader.OssClientHolder(signature, instance)
                    CredentialLogger.log("创建新的 OSSClient：endpoint=${uploader.config.endpoint}")
                }
            }
        }

        // The bucket comes from the per-request isPrivateBucket flag, and the object key is used
        // unchanged.
        val bucket = if (item.isPrivateBucket) uploader.config.privateBucket else uploader.config.publicBucket
        val objectKey = item.objectKey

        // Used only in the log line; a URI takes priority over a path.
        val sourceType = if (item.fileUri != null) {
            "uri"
        } else if (!item.filePath.isNullOrBlank()) {
            "path"
        } else {
            "unknown"
        }

        CredentialLogger.log(
            "上传开始：objectKey=${objectKey}, bucket=$bucket, source=$sourceType"
        )

        // 发起前对 objectKey 进行存在性校验，检查失败时继续上传
        val exists = runCatching { client.doesObjectExist(bucket, objectKey) }
            .getOrDefault(false)
        // An existing key reports success without uploading or overwriting, and its result carries
        // a null callback body.
        if (exists) {
            CredentialLogger.log("上传短路：objectKey 已存在，直接返回成功，objectKey=${item.objectKey}")
            return OssUploadResult(
                objectKey = objectKey,
                callbackBody = null,
                throwable = null,
                success = true
            )
        } else {
            val metadata = ObjectMetadata().apply {
                item.metadataHeaders.forEach { (key, value) -> setHeader(key, value) }
            }

            val request =
                if (item.fileUri != null) {
                    MultipartUploadRequest<MultipartUploadRequest<*>>(bucket, objectKey, item.fileUri, metadata)
                } else {
                    // With no URI the path is dereferenced with !!, so a request carrying neither
                    // source throws here.
                    MultipartUploadRequest<MultipartUploadRequest<*>>(bucket, objectKey, item.filePath!!, metadata)
                }

            // 设置分片大小（若配置小于 100KB，则强制至少 100KB）
            val partSize = uploader.config.defaultPartSizeBytes.coerceAtLeast(100 * 1024L)
            // E.g. a configured 51200 bytes is raised to 102400, while the 524288-byte default is
            // kept as is.
            request.setPartSize(partSize)
            // Per-item byte progress goes to the request's own listener, separate from the
            // per-file completion callback of the batch.
            item.onProgress?.let { request.setProgressCallback(UploadProgressListener(it)) }

            // 不设置服务器回调

            val response = client.multipartUpload(request)

            // Whatever callback reply the server returned is passed through and may be null.
            val callbackBody = response.serverCallbackReturnBody

            CredentialLogger.log(
                "上传成功：objectKey=${item.objectKey}, callbackLength=${
                    callbackBody?.length ?: 0
                }"
            )

            return OssUploadResult(
                objectKey = objectKey,
                callbackBody = callbackBody,
                throwable = null,
                success = true
            )
        }

    }
}
