/*
 * Immutable mall page state holding the load state, status message and product list.
 */
package com.hk.dordarex.welfare.vm

import com.hk.ui.binding.PageLoadState
import welfare.ui.WelfareMallProductUi

data class WelfareMallUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String,
    val products: List<WelfareMallProductUi>,
)
