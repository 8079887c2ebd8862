package com.hk.obvivia

import android.net.Uri

/**
 * 上传请求，支持文件路径或 Content URI。
 */
data class OssUploadRequest(
    val objectKey: String,
    val filePath: String? = null,
    val fileUri: Uri? = null,
    val isPrivateBucket: Boolean = false,
    val partSizeBytes: Long? = null,
    val contentType: String? = null,
    val callback: String? = null,
    val metadataHeaders: Map<String, String> = emptyMap(),
    val onProgress: ((Long, Long) -> Unit)? = null,
)
