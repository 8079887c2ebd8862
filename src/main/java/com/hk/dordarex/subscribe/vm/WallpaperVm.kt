package com.hk.dordarex.subscribe.vm

import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.ui.binding.PageLoadState
import com.hk.ui.widget.refresh.RefreshSupport
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WallpaperVm : NavigationViewModel() {

    /**
     * Set from outside. onRefresh counts a missing loader, a false result or any thrown error as a
     * failed refresh.
     */
    var loader: (suspend () -> Boolean)? = null

    val refreshState: RefreshSupport = RefreshSupport(::onRefresh)

    private val mutableState = MutableStateFlow(
        WallpaperUiState(
            loadState = PageLoadState.LOADING,
            statusMessage = ApplicationHolder.getApplication().getString(com.cyberia.gartelin.R.string.cw_loading),
            headerDate = DateHeaderFormatter.formatTodayDate(),
            emptyList(),
            emptyList()
        )
    )

    val uiState = mutableState.asStateFlow()

    /**
     * While this is empty, the request counts as the first one. Only then do Loading and Failure
     * change the page state, so a reload keeps existing content on screen.
     */
    var contentItems = emptyList<Any>()

    init {
        loadHomeConfig()
    }

    private fun onRefresh() {
        viewModelScope.launch {
            val success = try {
                loader?.invoke() ?: false
            } catch (e: Throwable) {
                false
            }
            // Cleared on every outcome, before the view is told whether the refresh succeeded.
            refreshState.refreshing = false
            refreshState.refreshView?.finishRefresh(success)
        }
    }

    fun loadHomeConfig() {
        viewModelScope.launch {
            // Read once before collecting, so every emission of this request uses the same
            // first-request decision.
            val isFirstRequest = contentItems.isEmpty()

            asResult(3, WallpaperApi.getHomeConfig(), false).collect { result ->
                when (result) {
                    is FlowResult.Loading -> if (isFirstRequest) {
                        mutableState.value = mutableState.value.copy(loadState = PageLoadState.LOADING)
                    }
                    is FlowResult.Success -> {
                        mutableState.value = mutableState.value.copy(loadState = PageLoadState.SUCCESS)
                    }
                    is FlowResult.Failure -> if (isFirstRequest) {
                        mutableState.value = mutableState.value.copy(
                            loadState = PageLoadState.ERROR,
                            statusMessage = result.exception.message ?: ""
                        )
                    }
                }
            }
        }
    }
}
