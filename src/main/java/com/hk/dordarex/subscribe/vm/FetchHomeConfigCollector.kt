/*
 * Maps each result of the home config request onto WallpaperVm's mutableState and keeps
 * vm.contentItems as the last loaded tab list. Loading changes the page only when forceRefresh is
 * set, so a background refresh leaves the current page in place. Success replaces tabs and banners
 * and chooses EMPTY or CONTENT. Error shows the error page only while contentItems is still empty,
 * which depends on Success having stored the tabs there.
 */
package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.HomeConfigInfo
import app.base.ApplicationHolder
import com.hk.quademex.flow.FlowResult
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Updates the WallpaperVm page state from the home config request result.
 */
class FetchHomeConfigCollector(
    private val forceRefresh: Boolean,
    private val vm: WallpaperVm,
) : FlowCollector<FlowResult<HomeConfigInfo>> {
    override suspend fun emit(result: FlowResult<HomeConfigInfo>) {
        when (result) {
            is FlowResult.Loading -> {
                if (forceRefresh) {
                    vm.mutableState.update {
                        it.copy(
                            pageLoadState = PageLoadState.LOADING,
                            pageStatusMessage = ApplicationHolder.application.getString(R.string.cw_loading),
                        )
                    }
                }
            }

            is FlowResult.Success -> {
                val data = result.data
                val tabs = data.tabs
                val banners = data.banners

                // Stored before the state update so a later Error can tell that tabs were loaded;
                // an empty tab list stored here still counts as nothing loaded.
                vm.contentItems = tabs
                vm.mutableState.update {
                    // Example: zero tabs give EMPTY with the no-category message, and three tabs
                    // give CONTENT with an empty message. Banners are taken in both cases.
                    it.copy(
                        pageLoadState = if (tabs.isEmpty()) PageLoadState.EMPTY else PageLoadState.CONTENT,
                        pageStatusMessage = if (tabs.isEmpty()) ApplicationHolder.application.getString(R.string.cw_no_category) else "",
                        tabs = tabs,
                        banners = banners,
                    )
                }
            }

            is FlowResult.Error -> {
                // Only show the error page when nothing has been loaded yet
                if(vm.contentItems.isEmpty()){
                    // Example: after a load that returned tabs, a failed refresh keeps the
                    // previous state and content unchanged.
                    vm.mutableState.update {
                        it.copy(
                            pageLoadState = PageLoadState.ERROR,
                            pageStatusMessage = ApplicationHolder.application.getString(R.string.cw_load_failed),
                        )
                    }
                }
            }
        }
    }
}
