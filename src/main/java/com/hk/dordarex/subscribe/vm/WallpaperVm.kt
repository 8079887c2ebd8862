/*
 * View model for the wallpaper home page. It starts loading tabs and banners as soon as it is
 * created, and it exposes the page state as a read-only flow over mutableState. The refresh
 * control calls onRefresh, which runs the injected loader and then ends the refresh with the
 * loader's outcome.
 */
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
     * Set by the owner for pull-to-refresh; while it is null, every refresh finishes as failed.
     */
    var loader: (suspend () -> Boolean)? = null

    val refreshState: RefreshSupport = RefreshSupport(::onRefresh)

    /**
     * Starts with the loading message, today's date label and empty tabs and banners until the
     * config arrives.
     */
    internal val mutableState = MutableStateFlow(
        WallpaperUiState(
            pageLoadState = PageLoadState.LOADING,
            pageStatusMessage = ApplicationHolder.getApplication().getString(com.cyberia.gartelin.R.string.cw_loading),
            dateLabel = DateHeaderFormatter.formatTodayDate(),
            tabs = emptyList(),
            banners = emptyList()
        )
    )

    val uiState = mutableState.asStateFlow()

    var contentItems = emptyList<Any>()

    init {
        loadHomeConfig()
    }

    private fun onRefresh() {
        viewModelScope.launch {
            // A throw from loader counts as failure, so the refresh indicator still stops.
            val success = try {
                loader?.invoke() ?: false
            } catch (e: Throwable) {
                false
            }
            // Refreshing is cleared before the view is told, whatever the outcome was.
            refreshState.refreshing = false
            refreshState.refreshView?.finishRefresh(success)
        }
    }

    /**
     * Loads the tabs and banners; FetchHomeConfigCollector puts them into the page state.
     */
    fun loadHomeConfig(forceRefresh: Boolean = false) {
        // The request runs in viewModelScope, so it is cancelled along with the view model;
        // forceRefresh is only passed on to the collector.
        viewModelScope.launch {
            (WallpaperApi.getHomeConfig()).asResult().collect(FetchHomeConfigCollector(forceRefresh, this@WallpaperVm))
        }
    }
}
