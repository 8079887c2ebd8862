/*
 * Drives an album detail screen: it reads albumId and commentId from the saved state, loads album
 * details in viewModelScope, and turns a WallpaperAlbumDetails into a flat list of SubscribeItem
 * rows kept in uiState. bindDetails builds that list and hands it to the controller's adapter
 * through submitItems, which can scroll to a chosen comment once the list is applied. Click
 * callbacks from the controller either change uiState, as reply mode does, or emit one-shot
 * effects through sendEffect for the view to act on. The instance registers itself in init and
 * unregisters in onCleared, and its main-thread @Subscribe handlers feed collection and
 * subscription changes back into currentDetails.
 */
package com.hk.dordarex.subscribe.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.wallpaper.album.WallpaperAlbumDetails
import app.wallpaper.album.WallpaperAlbumComment
import app.base.ApplicationHolder
import app.event.AlbumChangedEvent
import app.event.ImageCollectedChangedEvent
import app.replyinput.ReplyInputEvent
import support.registerIfAbsent
import support.unregisterIfPresent
import app.ui.TimeAgoFormatter
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewSessionStore
import com.hk.dordarex.subscribe.usecase.CommentUseCase
import com.hk.dordarex.subscribe.usecase.WallpaperDetailWishUseCase
import com.hk.dordarex.subscribe.view.adapter.SubscribeItem
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.getIntOrZero
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import java.util.UUID

/**
 * Holds the loaded album, its filtered preview images and the screen state, and turns adapter
 * clicks into state changes or effects.
 */
class SubscribeDetailViewModel(savedStateHandle: SavedStateHandle) :
    NavigationViewModel(savedStateHandle) {
    val commentUseCase = CommentUseCase()
    val detailWishUseCase = WallpaperDetailWishUseCase()
    /**
     * The single source of screen state; the view reads it through uiStateFlow, a read-only view
     * of this same flow.
     */
    val uiState = MutableStateFlow(WallpaperDetailUiState())
    val uiStateFlow = uiState.asStateFlow()
    /**
     * Stays null until details are bound; the preview, view-all, reply-delete and review-submit
     * paths do nothing while it is null.
     */
    var currentDetails: WallpaperAlbumDetails? = null
    /**
     * Set by bindDetails to the images with a usable URL, so the indexes the preview callbacks
     * receive refer to this list, not to details.albumImages.
     */
    var previewImages: List<WallpaperAlbumImage> = emptyList()
    val adapter = WallpaperSubscribeController(
        // onPreviewClick
        { view, index ->
            val details = currentDetails

            // Navigation needs loaded details and at least one image; otherwise the tap is
            // ignored.
            if (details != null && previewImages.isNotEmpty()) {
                navigateToPreview(
                    view,
                    previewImages,
                    index,
                    details.albumId
                )
            }
        },
        // onViewAllClick
        {
            val details = currentDetails
            if (details != null && previewImages.isNotEmpty()) {
                val images = previewImages
                // A fresh random key lets the list travel to the history screen through
                // PreviewSessionStore while the event carries only the key and the album id.
                val sessionId = UUID.randomUUID().toString()
                PreviewSessionStore.sessionPreviews[sessionId] = images.toMutableList()
                sendEffect(ReplyInputEvent.OpenHistoryWallpapers(details.albumId, sessionId))
            }
        },
        // onSunsetWishClick
        { dispatchDialogAction { SubscribeTaskAction(this, 2).invoke() } },
        // onDeleteReviewClick
        { albumId, commentId -> sendEffect(ReplyInputEvent.ShowDeleteConfirm(commentId, albumId, 0)) },
        // onReplyClick
        { comment ->
            uiState.update {
                // Entering reply mode hides the bottom bar, shows the input with a hint naming the
                // comment author, and stores the target that sendReply reads later.
                it.copy(
                    bottomBarVisible = false,
                    replyInputVisible = true,
                    replyInputHint = getFormattedString(R.string.cw_reply_to_hint, comment.name),
                    replyTargetComment = comment
                )
            }
            sendEffect(ReplyInputEvent.ReplyInputSessionStarted(comment))
        },
        // onDeleteReplyClick
        { replyId, commentId ->
            val details = currentDetails
            if (details != null) {
                // Uses the same ShowDeleteConfirm effect as review deletion, with the reply id in
                // the third slot where the review path passes 0.
                sendEffect(ReplyInputEvent.ShowDeleteConfirm(commentId, details.albumId, replyId))
            }
        },
        // onWriteReviewClick
        { dispatchDialogAction { SubscribeTaskAction(this, 1).invoke() } }
    )

    /**
     * A value above 0 makes submitItems scroll to that comment when rows are bound; 0 or less
     * means no focus.
     */
    var commentId: Int = requireNotNull(this.savedStateHandle).getIntOrZero("commentId")

    init {
        // Registration comes before loading, so events posted while the first load runs still
        // reach the handlers below.
        registerIfAbsent(this)
        // An album id of 0 or less cannot be loaded, so the screen closes instead.
        if (albumId > 0) {
            loadDetails()
        } else {
            finish()
        }
    }

    /**
     * Runs each time the screen becomes ready and starts over for the album now in the saved
     * state.
     */
    override fun onReady() {
        if (albumId <= 0) {
            finish()
            return
        }

        // Re-read the comment to focus on every open
        commentId = requireNotNull(savedStateHandle).getIntOrZero("commentId")

        // Reset UI state for the new album
        uiState.value = WallpaperDetailUiState()

        // Clearing these makes click handlers ignore taps until the new load binds fresh details.
        currentDetails = null
        previewImages = emptyList()
        loadDetails()
    }

    /**
     * Read from the saved state on every access rather than cached, so onReady sees the current
     * value.
     */
    val albumId: Int
        get() = requireNotNull(savedStateHandle).getIntOrZero("albumId")

    /**
     * Runs the load in viewModelScope, so it is cancelled with the ViewModel; isRefresh is passed
     * through unchanged.
     */
    fun loadDetails(isRefresh: Boolean = false) {
        viewModelScope.launch { loadDetailsCoroutine(isRefresh) }
    }

    fun sendReply(rawContent: String) {
        // Without a target comment there is nothing to reply to, and the call returns without
        // feedback.
        val target = uiState.value.replyTargetComment ?: return
        val content = rawContent.trim()
        // Blank input such as three spaces trims to an empty string, shows a toast and sends
        // nothing.
        if (content.isBlank()) {
            showToast(getFormattedString(R.string.cw_reply_empty))
            return
        }
        viewModelScope.launch { SubmitReplyContinuation(this@SubscribeDetailViewModel, target, content).invokeSuspend() }
    }

    fun submitReview(score: Int, content: String) {
        // Reviews can only be sent after details are loaded, since the continuation needs the
        // album.
        val details = currentDetails ?: return
        viewModelScope.launch { SubmitReviewContinuation(this@SubscribeDetailViewModel, details, score, content).invokeSuspend() }
    }

    fun deleteReview(commentId: Int, albumId: Int) {
        // The top-level function takes albumId before commentId, the reverse of this method's
        // parameters.
        viewModelScope.launch { com.hk.dordarex.subscribe.vm.deleteReview(this@SubscribeDetailViewModel, albumId, commentId) }
    }

    fun deleteReply(replyId: Int, albumId: Int) {
        viewModelScope.launch { com.hk.dordarex.subscribe.vm.deleteReply(this@SubscribeDetailViewModel, albumId, replyId) }
    }

    /**
     * Builds rows in a fixed order: Cover, Preview, Benefits for subscribe albums only,
     * RatingHeader, then each comment followed by its replies, and finally the write-review entry
     * when allowed.
     */
    fun bindDetails(details: WallpaperAlbumDetails) {
        val comments: List<WallpaperAlbumComment> = details.comments
        val ratingTotal: Int = details.evaluationTotal
        val albumImages: List<WallpaperAlbumImage> = details.albumImages
        // An image stays when its smallUrl is non-blank, or when smallUrl is blank and imageUrl is
        // not; images with both blank are dropped.
        previewImages = albumImages.filter { image ->
            val smallUrl = image.smallUrl.ifBlank { image.imageUrl }
            smallUrl.isNotBlank()
        }
        val canHandReview = commentUseCase.isReviewAllowed(details)
        // The rating card shows when there is at least one rating or one comment.
        val showRatingCard = ratingTotal > 0 || comments.isNotEmpty()
        val albumType = details.type

        var displayDescription = details.description
        // A score string that does not parse becomes 0f; it is clamped to 0..5 below.
        val score = details.score.toFloatOrNull() ?: 0f

        // Divider rule by example: for comment A with two replies and comment B with none, A and
        // A's first reply get no divider, A's last reply gets one, and B gets none because it is
        // last.
        val commentItems = comments.flatMapIndexed { commentIndex, comment ->
            val replies = comment.replyList
            val isLastComment = commentIndex == comments.lastIndex
            listOf(
                SubscribeItem.Comment(
                    commentId = comment.commentId,
                    albumId = comment.albumId,
                    name = comment.authorName.ifBlank { getFormattedString(R.string.cw_anonymous_user) },
                    date = TimeAgoFormatter.formatTimeAgo(comment.createTimestamp),
                    stars = comment.score.coerceIn(0, 5),
                    content = comment.content,
                    avatar = comment.authorUrl,
                    canDelete = comment.canDelete,
                    showDivider = replies.isEmpty() && !isLastComment,
                    canReply = comment.canReply
                )
            ) + replies.mapIndexed { replyIndex, reply ->
                    SubscribeItem.Reply(
                        replyId = reply.replyId,
                        parentCommentId = reply.parentCommentId.takeIf { it > 0 }
                            ?: comment.commentId,
                        name = reply.name.ifBlank { getFormattedString(R.string.cw_anonymous_user) },
                        date = TimeAgoFormatter.formatTimeAgo(reply.replyTimestamp),
                        content = reply.content,
                        avatar = reply.avatarUrl,
                        isOfficial = reply.isOfficial,
                        canDelete = reply.canDelete,
                        showDivider = replyIndex == replies.lastIndex && !isLastComment
                    )
                }
        }

        // A sunset with status 1 or 2 and a non-blank description replaces the album description
        // shown on the cover.
        details.sunset?.let { it ->
            if (listOf(1, 2).contains(it.status) && it.description.isNotBlank()) {
                displayDescription = it.description
            }
        }

        // The cover falls back from albumUrl to the first preview's smallUrl, then to its
        // imageUrl, giving an empty string when all are blank.
        val coverUrl = details.albumUrl
            .ifBlank { ((previewImages.firstOrNull()?.smallUrl) ?: "") }
            .ifBlank { previewImages.firstOrNull()?.imageUrl ?: "" }

        val nextItems = buildList {
            add(
                SubscribeItem.Cover(
                    url = coverUrl,
                    title = details.albumName,
                    updatePill = details.getLabelText(),
                    sunsetStatus = details.sunset?.status ?: 0,
                    statPill = if (albumType === AlbumType.SUBSCRIBE) {
                        val subscribeCount = details.subscribeCount
                        // Counts up to 10000 are shown as plain digits.
                        val countStr = if (subscribeCount <= 10000) {
                            subscribeCount.toString()
                        } else {
                            val wanPattern =
                                ApplicationHolder.application.getString(R.string.cw_subscribe_count_wan, "")
                            val isJapanese = wanPattern.contains("\u4e07") // "万" counts in ten-thousands, otherwise thousands
                            val unitSize = if (isJapanese) 10000.0 else 1000.0
                            // Worked example with a unit of 1000: 15000 gives "15.0", trimming
                            // zeros gives "15.", trimming the dot gives "15"; with a unit of 10000
                            // the same count gives "1.5".
                            val formatted = String.format(Locale.US, "%.1f", subscribeCount / unitSize)
                            val valStr = formatted.trimEnd('0').trimEnd('.')
                            ApplicationHolder.application.getString(
                                R.string.cw_subscribe_count_wan,
                                valStr
                            )
                        }
                        ApplicationHolder.application.getString(R.string.cw_detail_subs_with_suffix, countStr)
                    } else {
                        // Non-subscribe albums show a plural count of all album images, including
                        // any left out of previewImages.
                        ApplicationHolder.application.resources.getQuantityString(
                            R.plurals.cw_wallpaper_count,
                            albumImages.size,
                            albumImages.size
                        )
                    },
                    desc = displayDescription,
                    creatorName = details.createUserName,
                    creatorAvatar = details.createUserUrl,
                    social = details.social
                )
            )
            // sunsetWish is present only when the album has sunset data, carrying its wish count.
            add(
                SubscribeItem.Preview(
                    items = previewImages,
                    sunsetWish = details.sunset?.let {
                        SubscribeItem.SunsetWishUi(
                            albumId = details.albumId,
                            returnValue = it.wishCount
                        )
                    })
            )
            if (albumType === AlbumType.SUBSCRIBE) {
                add(
                    SubscribeItem.Benefits(
                        items = listOf(
                            SubscribeItem.Benefits.Benefit(
                                title = getFormattedString(R.string.cw_benefit_auto_wallpaper_title),
                                desc = getFormattedString(R.string.cw_benefit_auto_wallpaper_desc)
                            ),
                            SubscribeItem.Benefits.Benefit(
                                title = getFormattedString(R.string.cw_benefit_hd_title),
                                desc = getFormattedString(R.string.cw_benefit_hd_desc)
                            ),
                            SubscribeItem.Benefits.Benefit(
                                title = getFormattedString(R.string.cw_benefit_widget_title),
                                desc = getFormattedString(R.string.cw_benefit_widget_desc)
                            ),
                            SubscribeItem.Benefits.Benefit(
                                title = getFormattedString(R.string.cw_benefit_early_title),
                                desc = getFormattedString(R.string.cw_benefit_early_desc)
                            )
                        )
                    ))
            }
            // The header shows the raw score text, or "0.0" when blank, while the star rating uses
            // the parsed and clamped value.
            add(
                SubscribeItem.RatingHeader(
                    score = details.score.ifBlank { "0.0" },
                    rating = score.coerceIn(0f, 5f),
                    reviewCount = ratingTotal,
                    showRatingCard = showRatingCard
                )
            )
            addAll(commentItems)
            if (canHandReview) {
                add(SubscribeItem.WriteReviewEntry)
            }
        }
        // Read before the update so a rebind while the user is typing keeps the bottom bar hidden.
        val replyInputVisible = uiState.value.replyInputVisible
        uiState.update {
            it.copy(
                pageLoadState = PageLoadState.CONTENT,
                pageStatusMessage = "",
                contentItems = nextItems,
                bottomBarVisible = !replyInputVisible,
                subscribed = details.isSubscribed(),
                subscribeBtnText = details.getActionText(),
                writeReviewVisible = details.isSubscribed()
            )
        }
        // Every bind passes isInit = true, so the focus scroll runs on each bind while commentId
        // stays positive.
        submitItems(isInit = true)
    }

    fun submitItems(isInit: Boolean) {
        // Focus applies only on an initial submit with a positive comment id; otherwise null is
        // passed on.
        val focusCommentId = commentId.takeIf { isInit && it > 0 }
        adapter.adapter.submitList(uiState.value.contentItems) {
            // Runs after the adapter commits the list, so positions match the new rows; empty
            // content and negative positions cause no scroll.
            uiState.value.takeIf { it.contentItems.isNotEmpty() }?.focusCommentPosition(focusCommentId)?.let { position ->
                if (position >= 0) adapter.recyclerView?.scrollToPosition(position)
            }
        }
    }

    fun resetLoadingState() {
        // Acts only while the reply input is open, so repeated calls are harmless.
        if (!uiState.value.replyInputVisible) return
        uiState.update {
            it.copy(
                bottomBarVisible = currentDetails != null,
                replyInputVisible = false,
                replyInputHint = "",
                replyTargetComment = null
            )
        }
        // Refreshes the subscribe fields from the details held now, which may have changed while
        // the reply input was open.
        currentDetails?.let {
            uiState.update { s ->
                s.copy(
                    subscribed = it.isSubscribed(),
                    subscribeBtnText = it.getActionText(),
                    writeReviewVisible = it.isSubscribed()
                )
            }
        }
        sendEffect(ReplyInputEvent.ResetReplyInputUi)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageCollectedChangedEvent(event: ImageCollectedChangedEvent) {
        // Updates the matching image in place without a rebind; events for other albums or unknown
        // images are ignored.
        val details = currentDetails ?: return
        val image =
            details.albumImages?.firstOrNull { it.imageId == event.imageId } ?: return
        image.isCollected = event.isCollect
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumChangedEvent(event: AlbumChangedEvent) {
        val updateTips = event.updateTip
        currentDetails?.let { details ->
            val updated = details.updateSubscribeStatus(event)
            if (updated !== details) {
                currentDetails = updated
                bindDetails(updated)
            }

            // The notice needs this album, a new subscription, a subscribe-type album and
            // non-empty tips, checked against the details held before the update.
            if (event.id == details.albumId && event.isSubscribed && details.type === AlbumType.SUBSCRIBE && updateTips.isNotEmpty()) {
                sendEffect(ReplyInputEvent.ShowSubscriptionNotification(updateTips))
            }
        }
    }

    override fun onCleared() {
        // Undoes the registration made in init so the bus stops calling this instance after it is
        // cleared.
        unregisterIfPresent(this)
        super.onCleared()
    }
}
