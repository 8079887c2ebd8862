/*
 * Handles back on the album screen: in manage mode back only clears that flag, otherwise the
 * callback turns itself off and passes the press on.
 */
package com.hk.dordarex.album

import androidx.activity.OnBackPressedCallback
import com.hk.dordarex.album.vm.AlbumScreenUiState

class AlbumBackCallback(
    private val fragment: PersonalAlbumFragment
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val viewModel = fragment.viewModel
        // In manage mode, back leaves manage mode instead of closing the screen
        if ((viewModel.state.value as AlbumScreenUiState).manageMode) {
            viewModel.updateState { copy(manageMode = false) }
            return
        }

        // Disabled first so the re-sent press skips this callback and reaches the next handler
        // instead of looping back here.
        isEnabled = false
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
