/*
 * Applies each state of one ledger page request to ScoreLedgerVm, writing uiState, the paging
 * fields, the stored balance and the load-more helper. loadNext receives loadPage's reset flag:
 * true for the initial or reset load, false when a further page is appended. Every success or
 * error clears viewModel.loading so loadPage can start another request. A reset replaces the list
 * and a failed reset with nothing shown becomes a full error page; an appended page is added to
 * the existing items and a failure keeps them visible with a toast.
 */
package com.hk.dordarex.welfare.score.vm

import app.prefs.AppSettings
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import welfare.ui.ScoreLedgerPage

/** 积分流水页面的接口请求结果收集器。 */
class ResultCollector(
    private val loadNext: Boolean, private val viewModel: ScoreLedgerVm, private val page: Int
) : FlowCollector<FlowResult<ScoreLedgerPage>> {
    override suspend fun emit(flowResult: FlowResult<ScoreLedgerPage>) {
        when (flowResult) {
            is FlowResult.Loading -> if (loadNext) {
                viewModel.uiState.update {
                    it.copy(
                        pageLoadState = PageLoadState.LOADING,
                        pageStatusMessage = getFormattedString(R.string.cw_loading),
                    )
                }
            }

            is FlowResult.Success -> {
                viewModel.loading = false
                val result = flowResult.data
                // The stored balance is what ScoreLedgerVm shows as the initial balance text.
                AppSettings.score = result.balance
                viewModel.hasMore = result.hasMore
                // For example, a success for page 1 sets pageNumber to 2, so the next load-more
                // asks for page 2.
                viewModel.pageNumber = page + 1
                var list = result.items
                // When appending, 20 rows on screen plus 10 fetched give a list of 30; a reset
                // uses only the fetched rows.
                if (!loadNext) list = viewModel.uiState.value.items + list
                viewModel.uiState.update {
                    it.copy(
                        pageLoadState = if (list.isEmpty()) {
                            PageLoadState.EMPTY
                        } else PageLoadState.CONTENT,
                        pageStatusMessage = if (list.isEmpty()) {
                            getFormattedString(R.string.welfare_score_ledger_empty)
                        } else "",
                        balanceText = result.balance.toString(),
                        items = list
                    )
                }
                // Pushed after the state update so the adapter receives the new items.
                viewModel.submitItems()
                // Load-more is switched off once the server reports no further pages.
                viewModel.listHolder.refreshHelper.enabled = viewModel.hasMore
                if (!loadNext) viewModel.listHolder.refreshHelper.loadingMore = false
            }

            is FlowResult.Error -> {
                viewModel.loading = false
                if (!loadNext) viewModel.listHolder.refreshHelper.loadingMore = false
                // The exception message is used unless it is null or blank, in which case the
                // generic failure string is shown.
                val message = flowResult.exception.message?.ifBlank { null }
                    ?: getFormattedString(R.string.welfare_score_ledger_failed)
                val hasContent = viewModel.uiState.value.items.isNotEmpty()
                // A failed reset with no rows on screen switches to the error page and clears the
                // list.
                if (loadNext && !hasContent) {
                    viewModel.uiState.update {
                        it.copy(
                            pageLoadState = PageLoadState.ERROR,
                            pageStatusMessage = message,
                            items = emptyList()
                        )
                    }
                    viewModel.submitItems()
                } else {
                    // Otherwise existing rows stay as content; an appended load that fails with no
                    // rows shows the error state, and a toast carries the message in both cases.
                    viewModel.uiState.update {
                        it.copy(
                            pageLoadState = if (hasContent) {
                                PageLoadState.CONTENT
                            } else PageLoadState.ERROR,
                            pageStatusMessage = if (hasContent) "" else message
                        )
                    }
                    showToast(message)
                }
            }
        }
    }
}
