/*
 * Handles each search UI state by flushing pending data bindings on the fragment's binding and on
 * its loading and empty layouts. It then plays the loading animation only in the LOADING state and
 * stops it otherwise.
 */
package com.hk.dordarex.subscribe.view.fragment

import com.hk.dordarex.subscribe.vm.WallpaperSearchUiState
import com.hk.dordarex.subscribe.vm.WallpaperSearchViewState
import kotlinx.coroutines.flow.FlowCollector

internal class SearchStateCollector(
    private val fragment: WallpaperSearchFragment
) : FlowCollector<WallpaperSearchUiState> {

    override suspend fun emit(state: WallpaperSearchUiState) {
        // Nothing runs while the fragment has no binding.
        fragment.binding?.apply {
            executePendingBindings()
            layoutLoading?.executePendingBindings()
            layoutSearchEmpty?.executePendingBindings()

            animLoading?.apply {
                if (state.viewState == WallpaperSearchViewState.LOADING) {
                    playAnimation()
                } else {
                    cancelAnimation()
                    // Resetting progress puts the cancelled animation back on its first frame.
                    progress = 0f
                }
            }
        }
    }
}
