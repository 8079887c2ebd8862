/*
 * Maps each result of a search flow onto the search page state, then refreshResults pushes the new
 * items into the result adapter. Loading is ignored. An empty success and an error both end in the
 * EMPTY view with no hint and no items, and an error also shows a toast.
 */
package com.hk.dordarex.subscribe.vm

import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.update
import app.wallpaper.album.AlbumListResult

suspend fun WallpaperSearchVm.searchSubmitLambda(result: FlowResult<AlbumListResult>) {
    when (result) {
        is FlowResult.Loading -> Unit
        is FlowResult.Success -> {
            val albumList = result.data.albumList
            // An empty success is shown as EMPTY rather than RESULTS, so no count hint is
            // formatted.
            if (albumList.isEmpty()) {
                _uiState.update {
                    it.copy(
                        viewState = WallpaperSearchViewState.EMPTY,
                        resultHint = "",
                        items = emptyList()
                    )
                }
                // refreshResults reads _uiState.value, so it must run after the update or the
                // adapter would get the previous list.
                refreshResults()
            } else {
                // With 3 albums, viewState becomes RESULTS, items holds those 3 albums, and the
                // hint is the count string formatted with 3.
                _uiState.update {
                    it.copy(
                        viewState = WallpaperSearchViewState.RESULTS,
                        resultHint = getFormattedString(R.string.cw_search_result_count, albumList.size),
                        items = albumList
                    )
                }
                refreshResults()
            }
        }
        is FlowResult.Error -> {
            _uiState.update {
                it.copy(
                    viewState = WallpaperSearchViewState.EMPTY,
                    resultHint = "",
                    items = emptyList()
                )
            }
            refreshResults()
            // If the exception has no message, the localized retry text is shown instead.
            showToast(result.exception.message ?: getFormattedString(R.string.cw_search_failed_retry))
        }
    }
}
