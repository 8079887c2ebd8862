/*
 * Loads the subscribed album list and turns each result into MySubscriptionsUiState, which the
 * page observes through uiState. Loading starts from init. Each success or error writes new state
 * first and then pushes the stored items into the AlbumListController adapter via submitItems, so
 * the state update must come before submitItems. Clicks from the list come back into this
 * ViewModel, which sends navigation effects, opens previews or dispatches a dialog action.
 */
package com.hk.dordarex.mine.vm

import android.view.View
import androidx.lifecycle.viewModelScope
import com.hk.dordarex.api.subscribeListFlow
import com.hk.dordarex.base.mvvm.FeatureUiEffect
import com.hk.dordarex.base.mvvm.NavigationViewModel
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.dordarex.subscribe.vm.AlbumListController
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.hk.fendarel.AppRouter
import com.hk.fendarel.PaneRole
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.nav.NavOptions

/** 「我的订阅」页 ViewModel。 */
class MySubscriptionsVm :  NavigationViewModel() {

    /**
     * Starts in the loading state with no items, so the page shows the loading message before the
     * first result arrives.
     */
    private val mutableState = MutableStateFlow(
        MySubscriptionsUiState(
            pageLoadState = PageLoadState.LOADING,
            pageStatusMessage = getFormattedString(R.string.cw_loading),
            items = emptyList(),
        ),
    )
    /**
     * Same MutableStateFlow instance as mutableState, so writes made through it elsewhere in the
     * module also reach uiState collectors.
     */
    internal val mutableUiState = mutableState
    val uiState = mutableState.asStateFlow()

    /**
     * Guards against overlapping loads: it is set before launching and cleared only when a Success
     * or Error arrives, so calls made while a request is running return at once.
     */
    private var loadStarted = false

    fun loadSubscribeList() {
        if (loadStarted) return
        loadStarted = true
        viewModelScope.launch {
            // subscribeListFlow runs on the IO dispatcher, asResult wraps what it emits as
            // FlowResult, and collectLatest cancels handling of an older result when a newer one
            // arrives.
            flow<List<WallpaperAlbumDetails>> { subscribeListFlow() }.flowOn(Dispatchers.IO).asResult().collectLatest { result ->
                when (result) {
                    is FlowResult.Loading -> {
                        mutableState.update { old ->
                            old.copy(
                                pageLoadState = PageLoadState.LOADING,
                                pageStatusMessage = getFormattedString(R.string.cw_loading),
                            )
                        }
                    }

                    is FlowResult.Success -> {
                        loadStarted = false
                        val items = result.data
                        // An empty list shows the empty page and clears the adapter; a non-empty
                        // list replaces items wholesale and shows content.
                        if (items.isEmpty()) {
                            mutableState.update { old ->
                                old.copy(
                                    pageLoadState = PageLoadState.EMPTY,
                                    pageStatusMessage = getFormattedString(R.string.cw_subscriptions_empty_title),
                                    items = emptyList(),
                                )
                            }
                            submitItems()
                        } else {
                            mutableState.update { old ->
                                old.copy(
                                    pageLoadState = PageLoadState.CONTENT,
                                    pageStatusMessage = "",
                                    items = items,
                                )
                            }
                            submitItems()
                        }
                    }

                    is FlowResult.Error -> {
                        loadStarted = false
                        // Falls back to a generic failure string when the exception has no
                        // message.
                        val msg = result.exception.message
                            ?: getFormattedString(R.string.cw_subscription_list_failed)
                        // A failure replaces the page with the error state only when nothing is
                        // loaded yet; if items are already shown, for example 5 albums from an
                        // earlier success, the list stays and the message appears as a toast
                        // instead.
                        if (mutableState.value.items.isEmpty()) {
                            mutableState.update { old ->
                                old.copy(
                                    pageLoadState = PageLoadState.ERROR,
                                    pageStatusMessage = msg,
                                    items = emptyList(),
                                )
                            }
                            submitItems()
                        } else {
                            mutableState.update { old ->
                                old.copy(
                                    pageLoadState = PageLoadState.CONTENT,
                                    pageStatusMessage = "",
                                )
                            }
                            showToast(msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes list callbacks: onWallpaperClick dispatches the dialog action, onCreatorClick opens
     * the detail page, loadMore opens the image preview at the tapped index, and retry does
     * nothing.
     */
    val subscribeAdapter =
        AlbumListController(
            onWallpaperClick = ::onSubscribeClick,
            onCreatorClick = ::onCardClick,
            loadMore = { view, album, index -> onAlbumImagePreviewClick(album, view, index) },
            onRetry = { },
        )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * subscribeAdapter exists, which the load later uses through submitItems.
     */
    init {
        loadSubscribeList()
    }

    private fun onSubscribeClick(album: WallpaperAlbumDetails) {
        dispatchDialogAction(RefreshAccountAction(album, this))
    }

    private fun onCardClick(album: WallpaperAlbumDetails) {
        // The detail route gets albumId and the Detail pane role; it is not opened here but sent
        // as a RouteTo effect.
        val request = AppRouter.build("/wallpaper_detail")
        request.withInt("albumId", album.albumId)
        request.withOptions(NavOptions(paneRole = PaneRole.Detail))
        sendEffect(FeatureUiEffect.RouteTo(request))
    }

    private fun onAlbumImagePreviewClick(album: WallpaperAlbumDetails, view: View, index: Int) {
        navigateToPreview(view, album.albumImages, index, album.albumId)
    }

    /**
     * Reads items from the current state, so the adapter gets whatever the last update stored.
     */
    fun submitItems() {
        subscribeAdapter.adapter.submitList(mutableState.value.items, null)
    }
}
