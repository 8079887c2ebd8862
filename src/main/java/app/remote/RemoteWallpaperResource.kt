/*
 * Describes a remote wallpaper. It classifies the wallpaper as video or image by the extension of
 * its URL with any query removed, and builds local file names from that type, the group id and a
 * hashed variant URL.
 */
package app.remote

import java.security.MessageDigest
import java.util.Locale

data class RemoteWallpaperResource(
    val groupId: Int,
    val albumId: Int,
    val resourceUrl: String,
    val fileSize: Long? = null,
    val md5: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val weight: String = "1",
    val extra: String? = null,
    
    val width: Int,
    val height: Int,
    val variants: List<RemoteResourceVariant> = emptyList()
) {
    
    
    /**
     * Example: a 1080x1920 variant of an mp4 in group 5 gives video_5_1080x1920_ followed by the
     * first 16 hex digits of the MD5 of the variant's URL.
     */
    fun variantFileName(variant: RemoteResourceVariant): String {
        val hash = variant.resourceUrl.toMd5().take(16)
        return "${mediaType}_${groupId}_${variant.width}x${variant.height}_$hash"
    }
    
    val filePrefix: String
        get() {
            val mediaType = mediaType
            return "${mediaType}_$groupId"
        }
    // 按文件扩展名区分视频与图片
    val mediaType: String
        get() =
            when (resourceUrl.substringBefore('?').substringAfterLast('.').lowercase(Locale.ROOT)) {
                "mp4", "mov", "webm", "mkv", "avi", "wmv", "flv", "3gp", "ts", "m4v" -> "video"
                else -> "image"
            }
    
    companion object {
        /**
         * Lowercase hex MD5 of the string's bytes; if the digest throws, the result is at most 8
         * characters of hashCode().
         */
        fun String.toMd5(): String {
            return try {
                val digest = MessageDigest.getInstance("MD5").digest(toByteArray())
                digest.joinToString(separator = "") { "%02x".format(it) }
            } catch (_: Exception) {
                hashCode().toString().take(8)
            }
        }
    }
}
