/*
 * Loads the welfare mall product list into a StateFlow of page state and pushes it into the list
 * adapter held by WelfareEarnListHolder. The initial load, silent loads and pull-to-refresh all go
 * through loadProducts, which decides whether to show a loading page and, for refresh sources,
 * starts and always finishes the holder's refresh controller. collectProducts maps repository
 * results into UI items and chooses between the content, empty and error pages or a toast. Product
 * taps come back from the holder and either show a sold-out toast or dispatch an action.
 */
package com.hk.dordarex.welfare.vm

import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import com.hk.dordarex.base.mvvm.DispatchEventAction
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.vip.VipRepository
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.hk.ui.widget.refresh.RefreshSource
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import welfare.ui.WelfareMallProductUi

class WelfareMallVm : NavigationViewModel() {

    /**
     * Starts in LOADING with an empty list, so the first load's showLoading check passes and the
     * loading page is shown before any result arrives.
     */
    private val mutableState = MutableStateFlow(
        WelfareMallUiState(
            products = emptyList(),
            pageLoadState = PageLoadState.LOADING,
            pageStatusMessage = ApplicationHolder.getApplication().getString(R.string.cw_loading),
        )
    )
    val uiState: StateFlow<WelfareMallUiState> = mutableState.asStateFlow()

    /**
     * The holder gets callbacks that call back into this view model, so pull-to-refresh and item
     * taps from the list reach loadProducts and onProductClick.
     */
    val listHolder: WelfareEarnListHolder = WelfareEarnListHolder(RefreshFunction(this), ProductClickFunction(this))

    init {
        viewModelScope.launch {
            loadProducts(RefreshSource.None)
        }
    }

    /**
     * Takes the same path as the init load; once products are shown, showLoading is false, so the
     * page is not switched back to LOADING and errors only toast.
     */
    fun loadSilently() {
        viewModelScope.launch {
            loadProducts(refresh = RefreshSource.None)
        }
    }

    private suspend fun loadProducts(refresh: RefreshSource) {
        // The full loading page is wanted only for a non-refresh load with nothing displayed: the
        // initial LOADING state and the EMPTY and ERROR states all pass, while a CONTENT page with
        // items does not.
        val showLoading = refresh == RefreshSource.None &&
            mutableState.value.products.isEmpty() &&
            mutableState.value.pageLoadState != PageLoadState.CONTENT
        when (refresh) {
            RefreshSource.None -> {
                collectProducts(showLoading, refresh)
            }

            else -> {
                val support = listHolder.refreshController
                if (refresh == RefreshSource.None) {
                    throw IllegalStateException("withRefresh does not accept ListLoadRefresh.None")
                }
                // 程序主动刷新时主动展示刷新动画
                if (refresh == RefreshSource.Programmatic && !support.refreshing) {
                    support.refreshing = true
                    support.refreshView?.setRefreshing(true)
                }
                // 必须 try/catch 兜住，否则协程意外取消/抛错时会跳过 finishRefresh
                val success = try {
                    collectProducts(showLoading, refresh)
                } catch (e: Throwable) {
                    false
                }
                // The flag is cleared before finishing so that a later programmatic refresh passes
                // the check above and starts the animation again.
                support.refreshing = false
                support.refreshView?.finishRefresh(success)
            }
        }
    }

    /**
     * 直接收集商品 Flow 写入 state；失败时若本地已有数据保留旧列表并 Toast，
     * 否则展示错误页（非初始加载时同时 Toast）；返回是否成功，供 [loadProducts] 结束刷新状态用。
     */
    private suspend fun collectProducts(showLoading: Boolean, refresh: RefreshSource): Boolean {
        var success = false
        // Each emission is handled in turn, so success ends as the outcome of the last result: a
        // Success followed by an Error returns false.
        VipRepository.getWelfareMallProducts().asResult(emitLoading = showLoading).collectLatest { result ->
            when (result) {
                is FlowResult.Loading -> {
                    if (showLoading) {
                        mutableState.update {
                            it.copy(
                                pageLoadState = PageLoadState.LOADING,
                                pageStatusMessage = getFormattedString(R.string.cw_loading),
                            )
                        }
                    }
                }

                is FlowResult.Success -> {
                    val mapped = result.data.map { product ->
                        WelfareMallProductUi(
                            packId = product.productId,
                            title = product.name,
                            desc = product.description,
                            durationLabel = product.subtitle,
                            pointsCost = product.pointsPrice,
                            stockLeft = product.stock.coerceAtLeast(0),
                            stockText = product.stockText,
                            soldOut = product.isSoldOut,
                        )
                    }
                    val isEmpty = mapped.isEmpty()
                    mutableState.update { state ->
                        state.copy(
                            products = mapped,
                            pageLoadState = if (isEmpty) PageLoadState.EMPTY else PageLoadState.CONTENT,
                            pageStatusMessage = if (isEmpty) {
                                getFormattedString(R.string.welfare_mall_empty)
                            } else {
                                ""
                            },
                        )
                    }
                    // The adapter is fed separately from the StateFlow, so the list on screen
                    // changes only when a Success arrives.
                    listHolder.adapter.submitList(mutableState.value.products, null)
                    success = true
                }

                is FlowResult.Error -> {
                    // A null or blank exception message falls back to the generic load-failed
                    // text.
                    val msg = result.exception.message?.takeIf { it.isNotBlank() }
                        ?: getFormattedString(R.string.cw_load_failed)
                    // When items are already shown, the old list stays and only a toast appears;
                    // when there are none, the error page is set, and refresh-triggered loads also
                    // show a toast.
                    if (mutableState.value.products.isNotEmpty()) {
                        showToast(msg)
                    } else {
                        if (refresh != RefreshSource.None) {
                            showToast(msg)
                        }
                        mutableState.update { state ->
                            state.copy(
                                pageLoadState = PageLoadState.ERROR,
                                pageStatusMessage = msg,
                            )
                        }
                    }
                    success = false
                }
            }
        }
        return success
    }

    /**
     * Sold-out items only show a toast; other items dispatch an action carrying the product title.
     */
    fun onProductClick(product: WelfareMallProductUi) {
        if (product.soldOut) {
            showToast(ApplicationHolder.getApplication().getString(R.string.welfare_mall_sold_out_toast))
            return
        }
        dispatchDialogAction { DispatchEventAction(this, false, product.title).invoke() }
    }

    /**
     * 下拉刷新商品列表。复用和初始加载同一条 [loadProducts] 链路。
     */
    private class RefreshFunction(private val vm: WelfareMallVm) : () -> Unit {
        override fun invoke() {
            vm.viewModelScope.launch {
                vm.loadProducts(RefreshSource.Pull)
            }
        }
    }

    private class ProductClickFunction(private val vm: WelfareMallVm) : (WelfareMallProductUi) -> Unit {
        override fun invoke(item: WelfareMallProductUi) {
            vm.onProductClick(item)
        }
    }
}
