/*
 * Copies the reply hint from each emitted detail state into the fragment's input field, if the
 * view still exists.
 */
package com.hk.dordarex.subscribe.view.fragment

import com.hk.dordarex.subscribe.vm.WallpaperDetailUiState
import kotlinx.coroutines.flow.FlowCollector

internal class ReplyHintCollector<T>(
    private val fragment: WallpaperDetailFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as WallpaperDetailUiState
        // An empty hint leaves the previous hint in place rather than clearing it.
        if (state.replyInputHint.isNotEmpty()) {
            fragment.binding?.inputView?.binding?.inputEditText?.hint = state.replyInputHint
        }
    }
}
