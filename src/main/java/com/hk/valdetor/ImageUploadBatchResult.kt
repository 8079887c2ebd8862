/*
 * Per-item upload outcomes; successCount is recounted from items on every access.
 */
package com.hk.valdetor

data class ImageUploadBatchResult(
    val items: List<ImageUploadItemResult>
) {
    val successCount: Int
        get() = items.count { it.success }
}
