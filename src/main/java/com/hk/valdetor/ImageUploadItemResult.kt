/*
 * Outcome of uploading one source, identified by sourceId; on failure, throwable and errorMessage
 * carry the cause, and fullUrl may be null.
 */
package com.hk.valdetor

data class ImageUploadItemResult(
    val sourceId: String,
    val success: Boolean,
    val objectKey: String,
    /**
     * CDN 地址
     */
    val fullUrl: String?,
    /**
     * 文件内容 MD5
     */
    val md5: String,
    /**
     * 文件扩展名
     */
    val extension: String,
    /**
     * 原始异常
     */
    val throwable: Throwable?,
    /**
     * 失败时的可读错误信息
     */
    val errorMessage: String?,
)
