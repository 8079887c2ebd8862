/*
 * Holds the object key, content MD5, normalized extension and full URL for one file.
 */
package com.hk.valdetor

internal data class ImageObjectKeyResult(
    val objectKey: String,
    /**
     * 文件内容 MD5
     */
    val md5: String,
    /**
     * 规范化后的扩展名
     */
    val extension: String,
    val fullUrl: String,
)
