/*
 * Carries one upload's outcome: key, success flag, request ID, ETag, callback body or error.
 */
package com.hk.obvivia

/**
 * 上传结果。
 */
data class OssUploadResult(
    val objectKey: String,
    val success: Boolean,
    val requestId: String? = null,
    val eTag: String? = null,
    val callbackBody: String? = null,
    val throwable: Throwable? = null,
) {
    class Builder
}
