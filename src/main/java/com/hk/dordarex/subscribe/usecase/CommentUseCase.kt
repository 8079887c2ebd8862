/*
 * Decides whether the current user may review an album and submits a review. submitReview calls
 * the evaluate API once and builds a local comment from the response, using local values where the
 * response's fields are missing. It then recomputes the average score and the count, and emits a
 * copy of the album details with the new comment first. The flow passes through asResult before it
 * is returned.
 */
package com.hk.dordarex.subscribe.usecase

import app.wallpaper.album.WallpaperAlbumComment
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.melberio.AccountRepository
import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class CommentUseCase {
    val api = WallpaperApi.instance

    fun isReviewAllowed(details: WallpaperAlbumDetails): Boolean {
        // With no stored account the uid is 0, and the own-comment check below is then skipped.
        val currentUid = AccountRepository.localCache.getPersistedAccount()?.userId ?: 0
        if (currentUid != 0 && details.comments.any { it.authorId == currentUid }) {
            return false
        }
        // Otherwise a review is allowed only when the album has no ratings and no comments, or
        // when it is subscribed. For example, evaluationTotal 3 on an unsubscribed album returns
        // false.
        return (details.evaluationTotal <= 0 && details.comments.isEmpty()) || details.isSubscribed()
    }

    fun submitReview(
        details: WallpaperAlbumDetails,
        score: Int,
        content: String,
    ) = (flow {
        // Blank content is replaced by a default string, and the result is cut to 200 characters.
        val displayContent = content.ifBlank { getFormattedString(R.string.cw_review_default_content) }.take(200)
        // Out-of-range scores are clamped, so 7 becomes 5 and 0 becomes 1.
        val rating = score.coerceIn(1, 5)
        // first() takes only the first response and throws if the API flow ends without emitting
        // one.
        val resp = api.evaluateAlbum(
            createUserId = details.createUserId,
            albumId = details.albumId,
            score = rating,
            content = displayContent
        ).first()
        val account = AccountRepository.localCache.getPersistedAccount()
        // Both null and 0 count as a missing id.
        val realCommentId = resp.commentId?.takeIf { it != 0 } ?: 0
        // Prefer the server's values; fall back to the local user and album
        val authorUid = resp.fromUid?.takeIf { it != 0 } ?: (account?.userId ?: 0)
        // reserve2 is read as the server's score. If it is null or not a number, the submitted
        // rating is used instead.
        val evaluation = resp.reserve2?.toIntOrNull()?.coerceIn(1, 5) ?: rating

        val newComment = WallpaperAlbumComment(
            commentId = realCommentId,
            userId = authorUid,
            authorId = authorUid,
            authorName = account?.name?.takeIf { it.isNotBlank() } ?: getFormattedString(R.string.cw_me),
            authorUrl = account?.avatarUrl.orEmpty(),
            albumId = resp.targetId?.takeIf { it != 0 } ?: details.albumId,
            score = evaluation,
            content = resp.content?.ifBlank { displayContent } ?: displayContent,
            createTime = resp.createtime?.ifBlank { getFormattedString(R.string.cw_just_now) }
                ?: getFormattedString(R.string.cw_just_now),
            createTimestamp = System.currentTimeMillis(),
            true,
            false,
            emptyList(),
        )

        // A negative stored total is treated as 0 here and in the average below.
        val newEvaluationTotal = details.evaluationTotal.coerceAtLeast(0) + 1
        // This is a weighted mean. For example, an old score of 4.0 over 2 ratings plus a new 5
        // gives (8+5)/3 = 4.33, formatted as "4.3". An unparseable old score counts as 0 but is
        // still weighted by the old total.
        val newScore = ((details.score.toFloatOrNull() ?: 0f) * details.evaluationTotal.coerceAtLeast(0) + evaluation)
            .div(newEvaluationTotal.toFloat())
            .coerceIn(0f, 5f)

        emit(
            details.copy(
                score = String.format(Locale.US, "%.1f", newScore),
                evaluationTotal = newEvaluationTotal,
                comments = listOf(newComment) + details.comments,
            )
        )
    }).asResult()
}
