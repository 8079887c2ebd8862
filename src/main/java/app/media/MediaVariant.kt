/*
 * Holds one stored size of a media resource, with its locations, byte size and md5.
 */
package app.media

data class MediaVariant(
    val width: Int,
    val height: Int,
    val resUrl: String,
    val path: String,
    val fileSize: Long,
    val md5: String,
)
