/*
 * Merges an upload source, its object-key result and the storage upload outcome into one
 * ImageUploadItemResult. The ID, key, URL, md5 and extension come from the source and key result.
 * Success and the throwable come from the upload, and errorMessage is null whenever the throwable
 * or its message is null.
 */
package app.upload

import com.hk.valdetor.ImageObjectKeyResult
import com.hk.valdetor.ImageUploadItemResult
import com.hk.valdetor.ImageUploadSource
import com.hk.obvivia.OssUploadResult

object UploadResultMapper {
    internal fun mapUploadResult(source: ImageUploadSource, result: ImageObjectKeyResult, uploadResult: OssUploadResult): ImageUploadItemResult {
        val throwable = uploadResult.throwable
        return ImageUploadItemResult(
            sourceId = source.sourceId,
            success = uploadResult.success,
            objectKey = result.objectKey,
            fullUrl = result.fullUrl,
            md5 = result.md5,
            extension = result.extension,
            throwable = throwable,
            errorMessage = throwable?.message
        )
    }
}
