package com.hk.valdetor

/**
 * @Description 单项上传完成后的进度快照。
 * @Usage 用于 [ImageUploadManager.uploadImages] 的进度监听回调。
 *
 * @param index 当前项在输入列表中的序号（从 0 开始）。
 * @param total 本次批量总数。
 * @param completed 已完成数量（成功 + 失败）。
 * @param successCount 当前累计成功数。
 * @param failedCount 当前累计失败数。
 * @param item 当前项的上传结果。
 */
data class ImageUploadProgress(
    val index: Int,
    val total: Int,
    val completed: Int,
    val successCount: Int,
    val failedCount: Int,
    val item: ImageUploadItemResult
)
