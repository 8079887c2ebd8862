/*
 * Loads the user's carousel images and turns the result into a page state: loading, empty, error
 * or content. loadCarouselList collects CarouselListFlow in viewModelScope, writes each outcome
 * into _uiState and then pushes the items to the grid adapter through submitListToAdapter. The
 * uiState getter always reads the current snapshot, so the item-click lambda and
 * submitListToAdapter see the latest list. isLoading blocks overlapping loads and is cleared on
 * success or error.
 */
package com.hk.dordarex.mine.vm

import androidx.lifecycle.viewModelScope
import android.view.View
import com.hk.dordarex.api.CarouselListFlow
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyCarouselVm : NavigationViewModel() {

    private val _uiState = MutableStateFlow<MyCarouselUiState>(
        value = MyCarouselUiState(
            pageLoadState = PageLoadState.LOADING,
            pageStatusMessage = getFormattedString(R.string.cw_loading),
            items = emptyList(),
        ),
    )
    val uiStateFlow: StateFlow<MyCarouselUiState> = _uiState.asStateFlow()

    /**
     * The clicked position indexes into the WallpaperAlbumImage-filtered list, which is the same
     * filtered list that submitListToAdapter gives the adapter, so positions line up. Clicks are
     * ignored while no items are loaded.
     */
    val carouselAdapter: MineGridController = MineGridController { position, view ->
        val items = uiState.items
        if (items.isNotEmpty()) {
            navigateToPreview(view as View, items.filterIsInstance<WallpaperAlbumImage>(), position as Int)
        }
    }
    var isLoading: Boolean = false
        private set

    /**
     * Reads the current value on each access rather than holding a copy.
     */
    private val uiState: MyCarouselUiState
        get() = _uiState.value

    fun loadCarouselList() {
        // A second call while a load is running does nothing; Loading results never clear the
        // flag, only Success and Error do.
        if (isLoading) return
        isLoading = true
        viewModelScope.launch {
            CarouselListFlow()
                .asResult(emitLoading = false)
                .collectLatest { result ->
                    when (result) {
                        is FlowResult.Loading -> Unit

                        is FlowResult.Success -> {
                            isLoading = false
                            val items = result.data
                            // An empty result shows the EMPTY page with its title instead of a
                            // blank grid.
                            if (items.isEmpty()) {
                                _uiState.update {
                                    it.copy(
                                        pageLoadState = PageLoadState.EMPTY,
                                        pageStatusMessage =
                                            getFormattedString(
                                                R.string.cw_carousel_empty_title,
                                            ),
                                        items = emptyList(),
                                    )
                                }
                                // Runs after the update so that it submits the list just stored in
                                // the state.
                                submitListToAdapter()
                            } else {
                                _uiState.update {
                                    it.copy(
                                        pageLoadState = PageLoadState.CONTENT,
                                        pageStatusMessage = "",
                                        items = items,
                                    )
                                }
                                submitListToAdapter()
                            }
                        }

                        is FlowResult.Error -> {
                            isLoading = false
                            // The exception message is preferred; the fallback string is used only
                            // when it is null.
                            val errMsg =
                                result.exception.message
                                    ?: getFormattedString(R.string.cw_subscription_list_failed)
                            // With nothing shown yet, the error fills the page; if items were
                            // loaded before, for example 5 images, those 5 stay on screen in
                            // CONTENT state and the error appears only as a toast.
                            if (uiState.items.isEmpty()) {
                                _uiState.update {
                                    it.copy(
                                        pageLoadState = PageLoadState.ERROR,
                                        pageStatusMessage = errMsg,
                                        items = emptyList(),
                                    )
                                }
                                submitListToAdapter()
                            } else {
                                _uiState.update {
                                    it.copy(
                                        pageLoadState = PageLoadState.CONTENT,
                                        pageStatusMessage = "",
                                        items = it.items,
                                    )
                                }
                                showToast(errMsg)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Submits only WallpaperAlbumImage entries from the current state, with no commit callback.
     */
    fun submitListToAdapter() {
        val items = uiState.items
        carouselAdapter.adapter.submitList(items.filterIsInstance<WallpaperAlbumImage>(), null)
    }
}
