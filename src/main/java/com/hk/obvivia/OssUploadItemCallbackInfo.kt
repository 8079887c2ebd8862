package com.hk.obvivia

/**
 * 单个文件完成回调。
 */
data class OssUploadItemCallbackInfo(
    val index: Int,
    val total: Int,
    val completed: Int,
    val successCount: Int,
    val failedCount: Int,
    val result: OssUploadResult,
)
