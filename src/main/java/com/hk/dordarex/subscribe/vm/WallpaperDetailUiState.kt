/*
 * Holds one immutable snapshot of the detail page: its load status, list items, bottom bar and
 * subscribe button, and the reply input with its target comment. The defaults describe a page that
 * is still loading with nothing shown.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.dordarex.subscribe.view.adapter.SubscribeItem
import com.hk.ui.binding.PageLoadState

data class WallpaperDetailUiState(
    val pageLoadState: PageLoadState = PageLoadState.LOADING,
    val pageStatusMessage: String = "",
    val contentItems: List<SubscribeItem> = emptyList(),
    val bottomBarVisible: Boolean = false,
    val subscribed: Boolean = false,
    val subscribeBtnText: String = "",
    val writeReviewVisible: Boolean = false,
    val replyInputVisible: Boolean = false,
    val replyInputHint: String = "",
    val replyTargetComment: SubscribeItem.Comment? = null
) {
    /**
     * Position of the comment with this id in contentItems, or -1 when there is none or no id.
     */
    fun focusCommentPosition(commentId: Int?): Int {
        if (commentId == null) return -1
        // Only Comment rows are matched, so other row types never count; if ids repeat, the first
        // position wins.
        return contentItems.indexOfFirst { it is SubscribeItem.Comment && it.commentId == commentId }
    }
}
