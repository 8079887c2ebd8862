/*
 * Data holder of five nullable fields; as a data class it compares by value.
 */
package com.hk.dordarex.api

data class ReplyEvaluationResp(
    val commentId: Int?,
    val fromUid: Int?,
    val targetId: Int?,
    val content: String?,
    val status: Int?
)
