package app.wallpaper.album

/**
 * 作品评价提交结果
 */
data class AlbumReviewSubmitResult(
    /**
     * 留言id
     */
    val commentId: Int,
    /**
     * 留言用户id
     */
    val fromUserId: Int,
    /**
     * 专辑id
     */
    val albumId: Int,
    /**
     * 评分
     */
    val score: Int,
    /**
     * 留言内容
     */
    val content: String,
    /**
     * 创建时间
     */
    val createTime: String
)
