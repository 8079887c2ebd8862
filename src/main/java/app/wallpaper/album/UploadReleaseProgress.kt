/*
 * Counts for tracking a batch release upload's progress and results.
 */
package app.wallpaper.album

data class UploadReleaseProgress(
    val total: Int,
    val completed: Int,
    val successCount: Int,
    val failedCount: Int
)
