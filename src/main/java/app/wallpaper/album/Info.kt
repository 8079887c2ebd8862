package app.wallpaper.album

/**
 * The user's counts, notification switches, feature switches and contact URLs, grouped into one
 * immutable value.
 */
data class Info(
    val imageCount: Int,
    val subscribeCount: Int,
    val subscribeAlarm: Boolean,
    val historyAlarm: Boolean,
    val replyEvaluationAlarm: Boolean,
    val unreadNoticeCount: Int,
    val autoSaveEnabled: Boolean,
    val autoWallpaperEnabled: Boolean,
    val feedbackUrl: String,
    val dstyAwardUrl: String,
    val collectCount: Int
)

/** The name the API and the mine page use for [Info]. */
typealias AlbumInfo = Info
