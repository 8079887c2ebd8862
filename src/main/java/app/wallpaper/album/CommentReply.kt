package app.wallpaper.album

/**
 * 留言回复
 */
data class CommentReply(
    /**
     * 回复id
     */
    val replyId: Int,
    /**
     * 母评论id
     */
    val parentCommentId: Int,
    /**
     * 头像
     */
    val avatarUrl: String,
    /**
     * 昵称
     */
    val name: String,
    /**
     * 时间戳
     */
    val replyTimestamp: Long,
    /**
     * 内容
     */
    val content: String,
    /**
     * 是否可删除
     */
    val canDelete: Boolean,
    /**
     * 是否官方评论
     */
    val isOfficial: Boolean
)
