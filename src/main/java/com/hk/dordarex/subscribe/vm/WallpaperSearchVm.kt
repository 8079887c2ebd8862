/*
 * Drives the wallpaper search page: keyword input, search submission and the result list.
 * keywordListener mirrors the input into _uiState and toggles the submit and clear controls.
 * submitSearch trims the keyword, cancels any running searchJob and launches SubmitClickCoroutine.
 * The ViewModel registers on the EventBus at construction and unregisters in onCleared. An account
 * change reruns a search that is showing results, and an album change patches the subscribe status
 * in the current items. List changes reach resultAdapter through refreshResults.
 */
package com.hk.dordarex.subscribe.vm

import androidx.lifecycle.viewModelScope
import widget.StringCallback
import com.hk.dordarex.base.mvvm.FeatureUiEffect
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.utils.showToast
import com.hk.fendarel.AppRouter
import com.hk.fendarel.PaneRole
import com.cyberia.gartelin.R
import app.event.AccountInfoChangedEvent
import app.event.AlbumChangedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.nav.NavOptions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import support.registerIfAbsent
import support.unregisterIfPresent

/**
 * 壁纸搜索页面 ViewModel
 */
class WallpaperSearchVm : NavigationViewModel() {

    /**
     * Starts IDLE with an empty keyword, so submit is disabled and the clear control is hidden.
     */
    internal val _uiState = MutableStateFlow(
        WallpaperSearchUiState(
            keyword = "",
            viewState = WallpaperSearchViewState.IDLE,
            resultHint = "",
            items = emptyList(),
            submitEnabled = false,
            clearVisible = false
        )
    )
    val state: StateFlow<WallpaperSearchUiState> = _uiState.asStateFlow()

    /**
     * Holds the running search so that a new submit can cancel it; it is null before the first
     * search.
     */
    internal var searchJob: Job? = null

    /**
     * 输入框文字变化时更新按钮状态
     */
    val keywordListener = StringCallback { content ->
        val enabled = content.isNotBlank()
        // Content of "  " is blank, so both flags turn false, but keyword still stores the raw
        // untrimmed text.
        _uiState.update {
            it.copy(
                keyword = content,
                submitEnabled = enabled,
                clearVisible = enabled
            )
        }
    }

    /**
     * 搜索结果适配器
     */
    val resultAdapter = AlbumListController(
        onWallpaperClick = { album -> dispatchDialogAction { SubscribeAction(this, album, 1).invoke() } },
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
            sendEffect(
                FeatureUiEffect.RouteTo(
                    AppRouter.build("/wallpaper_detail")
                        .withInt("albumId", album.albumId)
                        .withOptions(NavOptions(paneRole = PaneRole.Detail))
                )
            )
        }
    )

    init {
        // Pairs with unregisterIfPresent in onCleared, so the @Subscribe methods receive events
        // only while the ViewModel is alive.
        registerIfAbsent(this)
    }

    // 用户切换时，若当前在结果状态，重新搜索
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountInfoChangedEvent(event: AccountInfoChangedEvent) {
        // Account events that do not change the user are ignored.
        if (!event.isUserChanged) return
        val keyword = _uiState.value.keyword.trim()
        // Only a page showing RESULTS is searched again; an IDLE or EMPTY page is left as it is.
        if (keyword.isNotEmpty() && _uiState.value.viewState == WallpaperSearchViewState.RESULTS) {
            submitSearch()
        }
    }

    /**
     * 发起搜索
     */
    fun submitSearch() {
        // With " cat ", "cat" is searched; whitespace-only input shows the need-keyword toast and
        // launches nothing.
        val keyword = _uiState.value.keyword.trim()
        if (keyword.isEmpty()) {
            showToast(R.string.cw_search_need_keyword)
            return
        }
        // Cancelling first keeps only the latest search's coroutine running.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            SubmitClickCoroutine(this@WallpaperSearchVm, keyword).execute()
        }
    }

    // 订阅状态变化时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumChangedEvent(event: AlbumChangedEvent) {
        // Outside RESULTS there is no shown list to patch, so the event is dropped.
        if (_uiState.value.viewState != WallpaperSearchViewState.RESULTS) return

        // map keeps the list's size and order and only replaces each album with its status-updated
        // copy.
        _uiState.update { state ->
            state.copy(items = state.items.map { it.updateSubscribeStatus(event) })
        }
        refreshResults()
    }

    /**
     * 刷新搜索结果列表
     */
    fun refreshResults() {
        // Passing false keeps the list's scroll position while items are refreshed.
        val items = _uiState.value.items
        resultAdapter.submitList(items, false)
    }

    override fun onCleared() {
        // Unregisters before super.onCleared, so no further events reach this ViewModel.
        unregisterIfPresent(this)
        super.onCleared()
    }
}
