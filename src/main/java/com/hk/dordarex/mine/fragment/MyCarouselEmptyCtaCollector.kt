/*
 * Passes each carousel UI state to MyCarouselEmptyCollector and suspends until the flow ends or
 * the coroutine is cancelled.
 */
package com.hk.dordarex.mine.fragment

internal suspend fun MyCarouselFragment.collectEmptyCta() {
    carouselViewModel.uiStateFlow
        .collect(MyCarouselEmptyCollector(this))
}
