/*
 * Runs one search. It first switches _uiState to LOADING with an empty hint, then collects
 * searchAlbums(query). Success maps to RESULTS or EMPTY and Error maps to ERROR. The Loading
 * emission is ignored because the state was already set before collecting. On Success the items
 * are replaced and vm.refreshResults runs after the state update; on Error the earlier items are
 * left in place.
 */
package com.hk.dordarex.subscribe.vm

import app.base.ApplicationHolder
import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

/**
 * Body of the coroutine launched by WallpaperSearchVm.onSubmitClick: switches the view to loading
 * and collects the search result for the query.
 */
class SubmitClickCoroutine(
    private val vm: WallpaperSearchVm,
    private val query: String,
) {
    suspend fun execute() {
        // This is done before collecting because the Loading branch below does nothing, so this is
        // the only place the loading view is set.
        vm._uiState.update { current ->
            current.copy(
                viewState = WallpaperSearchViewState.LOADING,
                resultHint = "",
            )
        }

        (WallpaperApi.searchAlbums(query)).asResult().collectLatest { result ->
            when (result) {
                is FlowResult.Loading -> {}

                is FlowResult.Success -> {
                    // Example: an empty albumList gives EMPTY with the no-result hint, and two
                    // albums give RESULTS with an empty hint. items is replaced in both cases.
                    val results = result.data.albumList
                    vm._uiState.update { current ->
                        val state = if (results.isEmpty()) {
                            WallpaperSearchViewState.EMPTY
                        } else {
                            WallpaperSearchViewState.RESULTS
                        }
                        val hint = if (results.isEmpty()) {
                            ApplicationHolder.application.getString(R.string.cw_no_result_found)
                        } else {
                            ""
                        }
                        current.copy(
                            viewState = state,
                            resultHint = hint,
                            items = results,
                        )
                    }
                    // Called after update returns, so refreshResults already sees the new items in
                    // _uiState.
                    vm.refreshResults()
                }

                is FlowResult.Error -> {
                    // items is not copied here, so results from an earlier successful search
                    // remain in the state.
                    vm._uiState.update { current ->
                        current.copy(
                            viewState = WallpaperSearchViewState.ERROR,
                            resultHint = ApplicationHolder.application.getString(R.string.cw_search_failed),
                        )
                    }
                }
            }
        }
    }
}
