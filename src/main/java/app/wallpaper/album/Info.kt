package app.wallpaper.album

/**
 * Counts, feature switches and contact URLs grouped into one immutable value.
 */
data class Info(
    val imageCount: Int,
    val subscribeCount: Int,
    val subscribeUpdateSwitch: Boolean,
    val reviewCommentSwitch: Boolean,
    val reviewReplySwitch: Boolean,
    val noticeCount: Int,
    val photoCarouselSwitch: Boolean,
    val wallpaperLoopSwitch: Boolean,
    val contactUrl: String,
    val qrCodeUrl: String,
    val collectCount: Int
)
