/*
 * Loads the VIP product lists into the view model. It first marks the page as loading, then takes
 * the first emission of the product flow and stores both cash and points lists. If both lists are
 * empty it shows the empty state; otherwise it moves on to selection for the current payment mode.
 */
package com.hk.dordarex.vip.vm

import com.hk.dordarex.vip.VipRepository.apiLazy
import com.hk.dordarex.vip.VipRepository.getVipProducts
import com.hk.quademex.utils.getFormattedString
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException

internal suspend fun VipSubscribeVm.loadData() {
    uiState.update {
        it.copy(
            pageLoadState = PageLoadState.LOADING,
            pageStatusMessage = getFormattedString(R.string.cw_loading)
        )
    }
    runCatching {
        apiLazy
        // first() waits for one emission only, so any later emissions of the product flow are
        // ignored.
        getVipProducts().first()
    }
        .onSuccess { products ->
            cashProducts = products.cashProducts
            pointProducts = products.pointsProducts
            if (pointProducts.isEmpty() && cashProducts.isEmpty()) {
                uiState.update {
                    it.copy(
                        pageLoadState = PageLoadState.EMPTY,
                        pageStatusMessage = getFormattedString(R.string.cw_vip_empty),
                        products = emptyList()
                    )
                }
                renderProducts()
            } else {
                updateSelection(payByCash)
            }
        }
        .onFailure { error ->
            if (error is CancellationException) throw error
            // Cancellation is rethrown above so the coroutine still stops; any other failure shows
            // its own message, or the generic load-failed string if it has none.
            uiState.update {
                it.copy(
                    pageLoadState = PageLoadState.ERROR,
                    pageStatusMessage = error.message ?: getFormattedString(R.string.cw_pay_load_failed)
                )
            }
        }
}
