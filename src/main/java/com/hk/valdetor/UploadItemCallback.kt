package com.hk.valdetor

import com.hk.obvivia.OssUploadItemCallbackInfo
import app.upload.MessageChecks
import app.upload.UploadResultMapper

/**
 * Runs once per finished item. It maps the raw result and reports progress before logging.
 */
internal class UploadItemCallback(
    val items: List<ImageUploadManager.PreparedUploadItem>,
    val onProgress: ((ImageUploadProgress) -> Unit)?,
    val sources: List<ImageUploadSource>
) : (OssUploadItemCallbackInfo) -> Unit {
    override fun invoke(callbackInfo: OssUploadItemCallbackInfo) {
        val completed = callbackInfo.completedCount
        // Looked up by the callback's index into items. The reported index is the item's own
        // index.
        val item = items[callbackInfo.index]
        val source = item.source
        val index = item.index
        val result = UploadResultMapper.map(source, item.objectKeyResult, callbackInfo.result)
        val sourceId = source.sourceId
        val objectKey = result.objectKey
        // Totals count all sources, so progress is reported against sources.size.
        onProgress?.invoke(
            ImageUploadProgress(
                item.index,
                sources.size,
                callbackInfo.completedCount,
                callbackInfo.successCount,
                callbackInfo.failureCount,
                result
            )
        )
        if (result.success) {
            MessageChecks.log(
                "单文件上传成功：index=$index, sourceId=$sourceId, objectKey=$objectKey, completed=$completed/${sources.size}"
            )
        } else {
            // A missing error message is logged as "unknown".
            val msg = result.errorMessage ?: "unknown"
            MessageChecks.logError(
                "单文件上传失败：index=$index, sourceId=$sourceId, objectKey=$objectKey, msg=$msg, completed=$completed/${sources.size}"
            )
        }
    }
}
