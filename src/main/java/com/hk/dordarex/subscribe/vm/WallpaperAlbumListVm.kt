/*
 * Loads the albums of one type and exposes them as page state plus a list adapter. The type id
 * comes from saved state under ARG_TYPE_ID. Construction calls loadAlbums(isInitial = true), which
 * runs LoadAlbumListCoroutine in viewModelScope. collectAlbumList is a suspend step that collects
 * the API flow, writes the items and load state into _uiState, and then calls submitItems, which
 * copies the current items into albumAdapter. Adapter callbacks turn taps into a dialog action, a
 * route to the album detail pane, or an image preview.
 */
package com.hk.dordarex.subscribe.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.mvvm.FeatureUiEffect
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.showToast
import com.hk.fendarel.AppRouter
import com.hk.fendarel.PaneRole
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.nav.NavOptions

class WallpaperAlbumListVm(savedStateHandle: SavedStateHandle) : NavigationViewModel() {
    /**
     * A missing argument gives type 0, and that value is still sent to getAlbumList.
     */
    private val typeId: Int = savedStateHandle.get<Int>(ARG_TYPE_ID) ?: 0

    /**
     * Starts in LOADING with no items, so the page shows its loading state until the first result
     * arrives.
     */
    internal val _uiState = MutableStateFlow(
        WallpaperAlbumListUiState(
            pageLoadState = PageLoadState.LOADING,
            items = emptyList()
        )
    )
    val state: StateFlow<WallpaperAlbumListUiState> = _uiState.asStateFlow()

    /**
     * SubscribeAction gets 0 here, while the search page passes 1. Image taps open a preview at
     * the tapped position rather than routing.
     */
    val albumAdapter = AlbumListController(
        onWallpaperClick = { album -> dispatchDialogAction { SubscribeAction(this, album, 0).invoke() } },
        onCreatorClick = { album ->
            sendEffect(
                FeatureUiEffect.RouteTo(
                    AppRouter.build("/wallpaper_detail")
                        .withInt("albumId", album.albumId)
                        .withOptions(NavOptions(paneRole = PaneRole.Detail))
                )
            )
        },
        loadMore = { holder, album, imagePostion ->
            navigateToPreview(holder, album.albumImages, imagePostion, album.albumId)
        }
    )

    init {
        // Loading starts as soon as the ViewModel is built, before any UI subscribes to state.
        loadAlbums(isInitial = true)
    }

    fun loadAlbums(
        isInitial: Boolean
    ) {
        // The coroutine is tied to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            LoadAlbumListCoroutine(this@WallpaperAlbumListVm, isInitial).execute()
        }
    }

    /**
     * success follows the last Success or Error seen, and Loading leaves it as it is. Loading then
     * Success returns true. Success then Error returns false. A flow that emits nothing returns
     * false.
     */
    suspend fun collectAlbumList(isInitial: Boolean, shouldScrollToTop: Boolean): Boolean {
        var success = false
        WallpaperApi.getAlbumList(typeId, isInitial).asResult().collect { result ->
            when (result) {
                is FlowResult.Loading -> Unit
                is FlowResult.Success -> {
                    // The new list replaces items outright; it is not appended, whatever isInitial
                    // is.
                    val nextItems = result.data.albumList
                    _uiState.update {
                        it.copy(
                            pageLoadState = if (nextItems.isEmpty()) {
                                PageLoadState.EMPTY
                            } else {
                                PageLoadState.CONTENT
                            },
                            items = nextItems
                        )
                    }
                    // submitItems reads _uiState.value, so it has to follow the update.
                    submitItems(shouldScrollToTop)
                    success = true
                }
                is FlowResult.Error -> {
                    // Items are kept on error. With 5 items already shown the page stays CONTENT;
                    // with none it becomes ERROR.
                    val hasItems = _uiState.value.items.isNotEmpty()
                    _uiState.update {
                        it.copy(pageLoadState = if (hasItems) PageLoadState.CONTENT else PageLoadState.ERROR)
                    }
                    showToast(R.string.cw_album_load_failed_retry)
                    success = false
                }
            }
        }
        return success
    }

    /**
     * The adapter receives the current state's items; shouldScrollToTop is passed through
     * unchanged.
     */
    fun submitItems(shouldScrollToTop: Boolean) {
        val items = _uiState.value.items
        albumAdapter.submitList(items, shouldScrollToTop)
    }

    companion object {
        const val ARG_TYPE_ID = "arg_type_id"
    }
}
