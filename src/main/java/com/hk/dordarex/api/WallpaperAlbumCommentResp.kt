/*
 * Models one album comment response; every field is nullable, so readers must null-check each one.
 */
package com.hk.dordarex.api

/**
 * Omitting isReply or replies leaves them null, not zero or empty.
 */
data class WallpaperAlbumCommentResp(
    val commentId: Int?,
    val userId: Int?,
    val authorId: Int?,
    val authorName: String?,
    val authorUrl: String?,
    val albumId: Int?,
    val score: Int?,
    val content: String?,
    val createTime: String?,
    val createTimestamp: Long?,
    val isDelete: Int?,
    val isReply: Int? = null,
    val replies: List<CommentReplyResp>? = null
)
