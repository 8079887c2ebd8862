/*
 * Holds the score ledger page state and fetches pages from WelfareRepository. uiState starts as
 * loading with the stored balance, and init enables the load-more helper and requests the first
 * page at once. loadPage is guarded by the loading flag and hands every emission of the asResult
 * flow to a ResultCollector, which updates uiState, pageNumber, hasMore and loading. listHolder
 * outlives fragment views, and submitItems copies uiState.items into its adapter.
 */
package com.hk.dordarex.welfare.score.vm

import androidx.lifecycle.viewModelScope
import app.prefs.AppSettings
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.welfare.WelfareRepository
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 积分流水页 ViewModel。 */
class ScoreLedgerVm : NavigationViewModel() {
    val uiState = MutableStateFlow(
        ScoreLedgerUiState(
            pageLoadState = PageLoadState.LOADING,
            pageStatusMessage = getFormattedString(R.string.cw_loading),
            balanceText = AppSettings.score.toString(),
            items = emptyList(),
        )
    )
    /**
     * Read-only view of uiState; all writes go through uiState.
     */
    val uiStateFlow = uiState.asStateFlow()
    /**
     * The callback runs only after construction, so it can read listHolder, hasMore and loading;
     * when no load can start it clears loadingMore so the helper does not stay waiting.
     */
    val listHolder: ScoreListHolder = ScoreListHolder(onLoadMore = {
        if (hasMore && !loading) {
            loadPage(false)
        } else listHolder.refreshHelper.loadingMore = false
    })
    var pageNumber = 1
    var hasMore = false
    var loading = false

    /**
     * Runs after the fields above are initialized, so the first loadPage sees pageNumber 1 and
     * loading false.
     */
    init {
        listHolder.refreshHelper.loadingMore = false
        listHolder.refreshHelper.enabled = true
        loadPage(true)
    }

    /** 加载指定页积分流水。 */
    fun loadPage(reset: Boolean) {
        // A call while a request is in flight is dropped; for a load-more, loadingMore is also
        // cleared.
        if (loading) {
            if (!reset) listHolder.refreshHelper.loadingMore = false
            return
        }
        loading = true
        // The page is captured before launch so the collector advances from the page actually
        // requested.
        val page = pageNumber
        viewModelScope.launch {
            val result =
                WelfareRepository.loadScoreLedgerPage(page).asResult(if (reset) 0 else 2, reset)
            val collectResults: suspend () -> Unit = {
                result.collect(ResultCollector(reset, this@ScoreLedgerVm, page))
            }
            // A reset collects directly, while an appended load runs inside the helper's
            // withLoadMore.
            if (reset) collectResults() else
                listHolder.refreshHelper.withLoadMore { collectResults() }
        }
    }

    /** 将 uiState.items 更新到 listHolder.ledgerAdapter。 */
    fun submitItems() = listHolder.ledgerAdapter.submitList(uiState.value.items)

}
