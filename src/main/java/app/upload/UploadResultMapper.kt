package app.upload

import com.hk.valdetor.ImageObjectKeyResult
import com.hk.valdetor.ImageUploadItemResult
import com.hk.valdetor.ImageUploadSource
import com.hk.obvivia.OssUploadResult

object UploadResultMapper {
    /**
     * Location fields come from result and success from uploadResult; message is the throwable's
     * message, or null when there is none.
     */
    fun mapUploadResult(source: ImageUploadSource, result: ImageObjectKeyResult, uploadResult: OssUploadResult): ImageUploadItemResult {
        val throwable = uploadResult.throwable
        return ImageUploadItemResult(
            sourceId = source.sourceId,
            success = uploadResult.success,
            path = result.objectKey,
            resUrl = result.fullUrl,
            md5 = result.md5,
            extension = result.extension,
            throwable = throwable,
            message = throwable?.message
        )
    }
}
