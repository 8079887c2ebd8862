package app.wallpaper.album

/**
 * Replies hang under their comment as [CommentReply] items.
 */
data class WallpaperAlbumComment(
    val commentId: Int,
    val userId: Int,
    val authorId: Int,
    val authorName: String,
    val authorUrl: String,
    val albumId: Int,
    val score: Int,
    val content: String,
    val createTime: String,
    val createTimestamp: Long,
    val canDelete: Boolean,
    val canReply: Boolean,
    val replyList: List<CommentReply>
)
