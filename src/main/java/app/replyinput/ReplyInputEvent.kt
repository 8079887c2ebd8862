/*
 * Defines the one-shot UI effects of the reply input flow as a sealed hierarchy, so a when over
 * them can be exhaustive. Events that carry data are data classes, while ShowReviewSheet and
 * ResetReplyInputUi are data objects.
 */
package app.replyinput

import com.hk.dordarex.subscribe.view.adapter.SubscribeItem
import com.hk.quademex.mvvm.UiEffect

sealed class ReplyInputEvent : UiEffect() {
    data class ReplyInputSessionStarted(
        val comment: SubscribeItem.Comment,
    ) : ReplyInputEvent()

    data class AlignCommentAboveReplyInput(
        val comment: SubscribeItem.Comment,
    ) : ReplyInputEvent()

    data class OpenHistoryWallpapers(
        val albumId: Int,
        val sessionId: String,
    ) : ReplyInputEvent()

    data object ShowReviewSheet : ReplyInputEvent()

    data class ShowDeleteConfirm(val commentId: Int, val albumId: Int, val replyId: Int) : ReplyInputEvent()

    data class ShowSubscriptionNotification(val tips: String) : ReplyInputEvent()

    data object ResetReplyInputUi : ReplyInputEvent()
}
