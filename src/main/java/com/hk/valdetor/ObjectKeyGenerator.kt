/*
 * Turns each image source, in list order, into a prepared upload item by hashing the file's bytes,
 * choosing an extension, and building an object key and public URL from the manager's config.
 * Bytes are read from the local path when one is given, otherwise from the content URI through the
 * manager's context. The key is prefix/md5.extension, so sources with identical bytes and
 * extension map to the same key. A source with neither path nor URI, a missing file, an unopenable
 * URI or an empty hash throws and stops the whole batch.
 */
package com.hk.valdetor

import android.webkit.MimeTypeMap
import app.upload.MessageChecks
import com.hk.obvivia.OssUploadRequest
import java.io.File

/**
 * @Description 每个文件顺序消费：读取流算 md5 -> 取扩展名 -> 组装 objectKey/fullUrl。
 */
internal class ObjectKeyGenerator(
    private val sources: List<ImageUploadSource>,
    private val manager: ImageUploadManager
) {

    /**
     * Returns one item per source, each carrying its position in the list as index; an empty
     * source list gives an empty result without touching the config.
     */
    fun generate(): List<ImageUploadManager.PreparedUploadItem> {
        return sources.mapIndexed { index, source ->
            val fileUri = source.fileUri
            val filePath = source.filePath
            val fileName = source.displayName
            val sourceId = source.sourceId
            // A blank filePath counts as absent, so a source whose filePath is only spaces and
            // whose URI is null fails here, and the message names its index and sourceId.
            if (fileUri == null && filePath.isNullOrBlank()) {
                throw IllegalArgumentException("invalid source at index=$index, sourceId=$sourceId")
            }

            val appContext = manager.appContext
            val config = manager.config
            val objectKeyPrefix = config.objectKeyPrefix
            val cdnHost = config.cdnHost
            val filePathEmpty = filePath.isNullOrBlank()
            if (fileUri == null && filePathEmpty) {
                throw IllegalArgumentException("fileUri and filePath are both empty")
            }

            val hasFileUri = fileUri != null
            val hasFilePath = !filePathEmpty
            // Example: a prefix of " /photos/avatar/ " becomes "photos/avatar", so the key gets no
            // leading or doubled slash.
            val normalizedPrefix = objectKeyPrefix.trim().trim('/')
            MessageChecks.checkMessage("????URI=$hasFileUri, hasPath=$hasFilePath, prefix=$normalizedPrefix?,CDN Host=${cdnHost.trim()}")

            // 本地路径优先用于计算 md5，其次读取 URI
            val fileMd5 = if (!filePath.isNullOrBlank()) {
                val file = File(filePath)
                // A missing file fails here even if a URI is also set, because the URI is only
                // read when no path is given.
                if (!file.exists()) {
                    throw IllegalArgumentException("文件不存在: $filePath")
                }

                file.inputStream().use {
                    computeMd5(it)
                }
            } else if (fileUri != null){
                // The null check sits inside use, so a provider that cannot open the URI raises an
                // error rather than being hashed.
                appContext.contentResolver.openInputStream(fileUri).use { inputStream ->
                    if (inputStream == null) {
                        throw IllegalStateException("openInputStream failed: $fileUri")
                    }
                    computeMd5(inputStream)
                }
            } else ""

            val md5Value = fileMd5.takeIf { it.isNotBlank() }
                ?: throw IllegalStateException("file md5 is empty")

            // A URI takes precedence over the path here, which is the reverse of the hashing
            // order. For a path, the extension is mapped to a MIME type and then back to an
            // extension below.
            val mimeType = when {
                fileUri != null -> appContext.contentResolver.getType(fileUri)

                !filePath.isNullOrBlank() -> getFileExtension(filePath)?.let {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(normalizeExtension(it))
                }

                else -> null
            }
            val mimeExtension = mimeType?.lowercase()
                ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }

            val finalExtension = if (!mimeExtension.isNullOrBlank()) {
                normalizeExtension(mimeExtension).also { normalized ->
                    MessageChecks.checkMessage(
                        "扩展名命中 mime：" +
                            "raw=$mimeExtension, normalized=$normalized"
                    )
                }
            } else {
                // 依次尝试文件路径、显示名称、URI 路径
                val extensionFromName = getFileExtension(filePath)
                    ?: getFileExtension(fileName)
                    ?: getFileExtension(fileUri?.path)
                // If the path, the display name and the URI path all yield no extension, "jpg" is
                // used.
                if (!extensionFromName.isNullOrBlank()) {
                    normalizeExtension(extensionFromName).also { normalized ->
                        MessageChecks.checkMessage("$extensionFromName, normalized=$normalized")
                    }
                } else {
                    "jpg"
                }
            }

            val safeObjectKeyPrefix = normalizedPrefix.ifBlank {
                "release/image"
            }
            val objectKey = "$safeObjectKeyPrefix/$md5Value.$finalExtension"
            val safeCdnHost = cdnHost.trim().ifBlank {
                "https://cdn.example/"
            }
            val fullUrl = "${safeCdnHost.trimEnd('/')}/${objectKey.trim().trimStart('/')}"
            MessageChecks.checkMessage("ObjectKey 生成完成：objectKey=$objectKey" +
                ", md5=$md5Value, extension=$finalExtension, fullUrl=$fullUrl")

            val objectKeyResult = ImageObjectKeyResult(
                objectKey, md5Value,
                finalExtension,
                fullUrl
            )
            MessageChecks.checkMessage("生成 ObjectKey：" +
                "index=$index, sourceId=$sourceId, objectKey=$objectKey, " +
                "md5=$md5Value, extension=$finalExtension")
            // The request carries the source's original path and URI, either of which may be null,
            // together with the generated key.
            ImageUploadManager.PreparedUploadItem(
                index = index,
                source = source,
                keyResult = objectKeyResult,
                request = OssUploadRequest(
                    objectKey = objectKey,
                    filePath = filePath,
                    fileUri = fileUri,
                    isPrivateBucket = source.isPrivateBucket
                )
            )
        }
    }
}
