/*
 * Turns each item callback from the upload layer into a progress report and a message check. It
 * uses the callback's index to find the prepared item, maps the raw result with
 * UploadResultMapper, reports progress to the optional listener, and then passes a success or
 * failure text to MessageChecks.
 */
package com.hk.valdetor

import com.hk.obvivia.OssUploadItemCallbackInfo
import app.upload.MessageChecks
import app.upload.UploadResultMapper

internal class UploadItemCallback(
    val items: List<ImageUploadManager.PreparedUploadItem>,
    val onProgress: ((ImageUploadProgress) -> Any?)?,
    val sources: List<ImageUploadSource>
) : (OssUploadItemCallbackInfo) -> Unit {
    override fun invoke(callbackInfo: OssUploadItemCallbackInfo) {
        val completed = callbackInfo.completed
        // callbackInfo.index selects the position in items and must be in range, while item.index
        // is the position reported in progress and messages.
        val item = items[callbackInfo.index]
        val source = item.source
        val index = item.index
        val result = UploadResultMapper.mapUploadResult(source, item.keyResult, callbackInfo.result)
        val sourceId = source.sourceId
        val objectKey = result.objectKey
        // Progress is reported before the message check, so an exception thrown by the listener
        // skips the message; the total is sources.size.
        onProgress?.invoke(
            ImageUploadProgress(
                item.index,
                sources.size,
                callbackInfo.completed,
                callbackInfo.successCount,
                callbackInfo.failedCount,
                result
            )
        )
        if (result.success) {
            MessageChecks.checkMessage(
                "单文件上传成功：index=$index, sourceId=$sourceId, objectKey=$objectKey, completed=$completed/${sources.size}"
            )
        } else {
            // A failure with no errorMessage is logged as "unknown".
            val msg = result.errorMessage ?: "unknown"
            MessageChecks.checkMessage(
                "单文件上传失败：index=$index, sourceId=$sourceId, objectKey=$objectKey, msg=$msg, completed=$completed/${sources.size}"
            )
        }
    }
}
