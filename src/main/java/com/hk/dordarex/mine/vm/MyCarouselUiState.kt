/*
 * Immutable carousel page state made of a load state, status text and items. of() builds it from
 * positional arguments.
 */
package com.hk.dordarex.mine.vm

import com.hk.ui.binding.PageLoadState

data class MyCarouselUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String,
    val items: List<Any>,
) {
    companion object {
        fun of(
            pageLoadState: PageLoadState,
            pageStatusMessage: String,
            items: List<Any>,
        ) = MyCarouselUiState(pageLoadState, pageStatusMessage, items)
    }
}
