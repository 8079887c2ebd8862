package com.hk.dordarex.mine.vm

import androidx.lifecycle.viewModelScope
import com.hk.dordarex.api.WallpaperApi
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

    private val _uiState = MutableStateFlow<CarouselUiState>(
        value = CarouselUiState(
            loadState = PageLoadState.LOADING,
            message = getFormattedString(R.string.cw_loading),
            items = emptyList(),
        ),
    )
    val uiStateFlow: StateFlow<CarouselUiState> = _uiState.asStateFlow()

    /**
     * Items are read at click time, not captured here. Clicks are ignored while the list is empty.
     */
    val carouselAdapter: MineGridController = MineGridController { view, position ->
        val items = uiState.items
        if (items.isNotEmpty()) {
            navigateToPreview(view, items, position)
        }
    }
    var isLoading: Boolean = false
        private set

    private val uiState: CarouselUiState
        get() = _uiState.value

    fun loadCarouselList() {
        // Blocks overlapping requests. Only Success or Failure clears the flag, and Loading leaves
        // it set.
        if (isLoading) return
        isLoading = true
        viewModelScope.launch {
            WallpaperApi.getCategories()
                .asResult(showLoading = false)
                .collectLatest { result ->
                    when (result) {
                        is FlowResult.Loading -> Unit

                        is FlowResult.Success -> {
                            isLoading = false
                            val items = result.data
                            // An empty response clears any old items and shows the empty page with
                            // its title.
                            if (items.isEmpty()) {
                                _uiState.update {
                                    it.copy(
                                        loadState = PageLoadState.EMPTY,
                                        message =
                                            getFormattedString(
                                                R.string.cw_carousel_empty_title,
                                            ),
                                        items = emptyList(),
                                    )
                                }
                                // Called after the update so the adapter receives the list just
                                // stored.
                                submitListToAdapter()
                            } else {
                                _uiState.update {
                                    it.copy(
                                        loadState = PageLoadState.CONTENT,
                                        message = "",
                                        items = items,
                                    )
                                }
                                submitListToAdapter()
                            }
                        }

                        is FlowResult.Failure -> {
                            isLoading = false
                            // The exception text is preferred. The string resource is used only
                            // when the exception has no message.
                            val errMsg =
                                result.exception.message
                                    ?: getFormattedString(R.string.cw_subscription_list_failed)
                            // With nothing on screen the failure becomes a full error page. If
                            // items are already shown, they are kept and the error appears only as
                            // a toast.
                            if (uiState.items.isEmpty()) {
                                _uiState.update {
                                    it.copy(
                                        loadState = PageLoadState.ERROR,
                                        message = errMsg,
                                        items = emptyList(),
                                    )
                                }
                                submitListToAdapter()
                            } else {
                                _uiState.update {
                                    it.copy(
                                        loadState = PageLoadState.CONTENT,
                                        message = "",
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
     * Always feeds the adapter from the current state, so call it after each update.
     */
    fun submitListToAdapter() {
        val items = uiState.items
        carouselAdapter.spanHelper.submitList(items)
    }
}
