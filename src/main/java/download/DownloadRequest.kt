package download

/**
 * One wallpaper file to download: the image id, the album it belongs to, its URL, the time window it
 * is shown in and its size.
 */
data class DownloadRequest(
    val id: Int,
    val vendorId: Int,
    val url: String,
    val startTime: Long,
    val endTime: Long,
    val height: Int,
    val width: Int
)
