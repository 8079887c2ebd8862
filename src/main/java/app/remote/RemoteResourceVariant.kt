/*
 * One downloadable size of a resource; fileSize and md5 may be absent.
 */
package app.remote

data class RemoteResourceVariant(
    val width: Int,
    val height: Int,
    val resourceUrl: String,
    val fileSize: Long? = null,
    val md5: String? = null
)
