/*
 * Carries one comment reply; officialReply and isDelete default to null when a constructor call
 * omits them.
 */
package com.hk.dordarex.api

data class CommentReplyResp(
    val replyId: Int?,
    val authorId: Int?,
    val authorName: String?,
    val authorUrl: String?,
    val content: String?,
    val createTime: String?,
    val createTimestamp: Long?,
    val officialReply: Int? = null,
    val isDelete: Int? = null
)
