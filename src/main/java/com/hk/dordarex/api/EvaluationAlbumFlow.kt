/*
 * Posts an album evaluation and emits the server response once for each collection.
 */
package com.hk.dordarex.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 评价专辑：评分限制在1到5之间，内容最多取前200个字符
 */
fun EvaluationAlbumFlow(
    createUserId: Int,
    albumId: Int,
    score: Int,
    content: String
): Flow<EvaluationAlbumResp> {
    return flow {
        val requestBody = hashMapOf<String, Any>()
        requestBody.put("createUserId", createUserId)
        //专辑id
        requestBody.put("albumId", albumId)
        // Out-of-range scores are clamped: for example, 0 becomes 1 and 9 becomes 5.
        requestBody.put("score", score.coerceIn(1, 5))
        // take(200) cuts a 250-character text down to its first 200 characters.
        requestBody.put("content", content.take(200))
        val resp = WallpaperApi.getService().getEvaluationAlbum(requestBody)
        emit(resp)
    }
}
