/*
 * Drives the wallpaper preview screen. It reads the album id and remove flag from its arguments
 * and listens for album subscription and image collection events. Each change rebuilds one UI
 * state flow from the current image. The bottom bar depends on the remove flag and the image's
 * subscribe capability, and the main action label depends on the album type. It can also ask the
 * server to remove the current image from the carousel, closing the screen on success.
 */
package com.hk.dordarex.preview.vm

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import config.notifyRemoteSyncBroadcast
import app.event.AlbumChangedEvent
import app.event.ImageCollectedChangedEvent
import support.registerIfAbsent
import support.unregisterIfPresent
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.preview.PreviewDialogEvent
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import viewmodel.ShowLoadingEffect

class WallpaperPreviewViewModel : BasePreviewViewModel() {
    /**
     * Starts with the lock info and controls hidden and all texts empty. resetState and
     * refreshState fill it in.
     */
    val uiState = MutableStateFlow(
        WallpaperPreviewUiState(
            false,
            false,
            "",
            "",
            "",
            false,
            WallpaperBottomBarMode.SUBSCRIBE_BAR,
            "",
            false,
            false,
            ""
        )
    )
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Album events are filtered against this id. It is zero when the argument is absent.
     */
    var albumId = 0
    /**
     * When true, the bottom bar shows remove mode whatever the image allows.
     */
    private var isRemove = false

    init {
        // Pairs with the unregister in onCleared, so this instance stops receiving events once
        // cleared.
        registerIfAbsent(this)
    }

    override fun onCleared() {
        unregisterIfPresent(this)
        super.onCleared()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumChangedEvent(event: AlbumChangedEvent) {
        // Events for other albums are ignored. For a matching album, the subscription flag is
        // applied to every loaded image.
        if (event.id != albumId) return
        images.forEach { it.isSubscribe = event.isSubscribed }
        refreshState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageCollectedChangedEvent(event: ImageCollectedChangedEvent) {
        // Only collect events are handled, and an uncollect event changes nothing. The current
        // image is marked collected before the success dialog effect is sent.
        if (!event.isCollect) return
        getCurrentImage()?.isCollected = true
        sendEffect(PreviewDialogEvent.ShowCollectionSuccessDialog)
        refreshState()
    }

    override fun readArguments(bundle: Bundle) {
        // Missing keys fall back to album 0 and no remove mode.
        albumId = bundle.getInt("album_id", 0)
        isRemove = bundle.getBoolean("is_remove", false)
    }

    override fun resetState() {
        uiState.update { it.copy(showLockInfo = true, showControls = true) }
    }

    override fun refreshState() {
        // Without a current image nothing is updated, so the state keeps its previous values.
        val image = getCurrentImage() ?: return
        val (dateText, timeText) = currentLockTime()
        val albumType = AlbumType.fromValue(image.albumType)
        val subscribed = image.isSubscribe
        val collected = image.isCollected
        // Remove mode takes priority, so an image with canSubscribe true still gets REMOVE when
        // is_remove was passed.
        val bottomBarMode = if (isRemove) {
            WallpaperBottomBarMode.REMOVE
        } else if (image.canSubscribe) {
            WallpaperBottomBarMode.SUBSCRIBE_BAR
        } else {
            WallpaperBottomBarMode.STAR_ONLY
        }
        // With no else branch, this when must cover every AlbumType value. Subscribe and
        // sunset-run albums switch their label on the subscribed flag, and collage albums always
        // show view details.
        val mainActionText = when (albumType) {
            AlbumType.SUBSCRIBE -> if (subscribed) getFormattedString(R.string.cw_cancel_subscribe) else getFormattedString(R.string.cw_subscribe_now)
            AlbumType.COLLAGE -> getFormattedString(R.string.cw_view_details)
            AlbumType.SUNSET_RUN -> if (subscribed) getFormattedString(R.string.cw_stop_use) else getFormattedString(R.string.cw_set_as_wallpaper)
        }
        // Only content fields are replaced, so showLockInfo and showControls stay as resetState
        // left them. The collect description names the action a tap would take: uncollect when the
        // image is already collected.
        uiState.update {
            it.copy(
                lockDateText = dateText,
                lockTimeText = timeText,
                description = image.description,
                showDescription = image.description.isNotBlank(),
                bottomBarMode = bottomBarMode,
                mainActionText = mainActionText,
                mainActionSelected = subscribed,
                collected = collected,
                collectContentDescription = getFormattedString(if (collected) R.string.cw_cd_uncollect_wallpaper else R.string.cw_cd_collect_wallpaper)
            )
        }
    }

    fun removeFromCarousel() {
        // Does nothing without a current image. collectLatest drops handling of an earlier result
        // when a newer one arrives.
        val image = getCurrentImage() ?: return
        viewModelScope.launch {
            (WallpaperApi.operateImage(image.imageId, 21)).asResult().collectLatest { result ->
                when (result) {
                    is FlowResult.Loading -> sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_loading)))
                    is FlowResult.Success -> {
                        // The loading dialog is dismissed first. Then remote sync is notified, a
                        // toast confirms the removal, and the screen closes with its exit
                        // transition.
                        dismissDialog()
                        notifyRemoteSyncBroadcast()
                        showToast(getFormattedString(R.string.cw_preview_removed))
                        finishAfterTransition()
                    }

                    is FlowResult.Error -> {
                        // On failure the screen stays open, and the exception message, or an empty
                        // string, fills the failure text.
                        dismissDialog()
                        showToast(
                            getFormattedString(
                                R.string.cw_preview_remove_failed,
                                result.exception.message ?: ""
                            )
                        )
                    }
                }
            }
        }
    }
}
