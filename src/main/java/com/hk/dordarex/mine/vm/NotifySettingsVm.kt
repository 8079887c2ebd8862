/*
 * Keeps three notification switches in one state flow, seeded from saved state and on by default.
 * Each listener writes its own flag, sends the new value to the server under a fixed type code,
 * then shows an on or off toast. Server results are never read back.
 */
package com.hk.dordarex.mine.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import widget.BooleanCallback

class NotifySettingsVm(savedStateHandle: SavedStateHandle) : NavigationViewModel() {

    /**
     * A missing saved key falls back to true, so each switch starts checked unless the handle
     * holds false.
     */
    private val mutableState = MutableStateFlow(
        NotifySettingsUiState(
            subscribeUpdateChecked = savedStateHandle["subscribe_update"] ?: true,
            reviewCommentChecked = savedStateHandle["review_comment"] ?: true,
            reviewReplyChecked = savedStateHandle["review_reply"] ?: true
        )
    )

    val state = mutableState.asStateFlow()

    val subscribeUpdateListener: BooleanCallback = BooleanCallback(::onSubscribeUpdateChanged)

    val reviewCommentListener: BooleanCallback = BooleanCallback(::onReviewCommentChanged)

    val reviewReplyListener: BooleanCallback = BooleanCallback(::onReviewReplyChanged)

    /**
     * The call runs in viewModelScope and its results are dropped, so a failed save leaves the
     * local switch as set.
     */
    fun syncSwitch(notifyType: Int, notifyValue: Int) {
        viewModelScope.launch {
            WallpaperApi.saveSwitch(notifyType, notifyValue)
                .asResult()
                .collectLatest {
                    // The sync result is not used.
                }
        }
    }

    private fun onSubscribeUpdateChanged(checked: Boolean) {
        // State changes before the request is launched, so the switch updates without waiting for
        // the server.
        mutableState.update { it.copy(subscribeUpdateChecked = checked) }
        // Checked sends 1 and unchecked sends 0; turning this switch off calls saveSwitch(40, 0).
        syncSwitch(40, if (checked) 1 else 0)
        showToast(getFormattedString(if (checked) R.string.cw_toast_push_notify_on else R.string.cw_toast_push_notify_off))
    }

    private fun onReviewCommentChanged(checked: Boolean) {
        mutableState.update { it.copy(reviewCommentChecked = checked) }
        syncSwitch(50, if (checked) 1 else 0)
        showToast(getFormattedString(if (checked) R.string.cw_toast_review_comment_notify_on else R.string.cw_toast_review_comment_notify_off))
    }

    private fun onReviewReplyChanged(checked: Boolean) {
        mutableState.update { it.copy(reviewReplyChecked = checked) }
        syncSwitch(60, if (checked) 1 else 0)
        showToast(getFormattedString(if (checked) R.string.cw_toast_review_reply_notify_on else R.string.cw_toast_review_reply_notify_off))
    }

    companion object
}
