/*
 * Carries one comment record; all thirteen properties are nullable with no defaults, so a
 * constructor call must supply each one.
 */
package com.hk.dordarex.api

data class EvaluationAlbumResp(
    val commentId: Int?,
    val tableName: String?,
    val status: Int?,
    val fromUid: Int?,
    val targetUid: Int?,
    val targetType: Int?,
    val targetId: Int?,
    val content: String?,
    val reserve2: String?,
    val createtime: String?,
    val createuser: String?,
    val updatetime: String?,
    val updateuser: String?
)
