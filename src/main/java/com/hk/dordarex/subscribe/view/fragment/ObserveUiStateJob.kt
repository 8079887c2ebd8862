/*
 * Feeds the view model's state to SearchStateCollector while the view is STARTED, stopping and
 * restarting as it leaves and returns.
 */
package com.hk.dordarex.subscribe.view.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun WallpaperSearchFragment.observeUiState() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.state.collect(SearchStateCollector(this@observeUiState))
    }
}
