/*
 * Returns a state copy whose tutorialVisible is the opposite of enabled.
 */
package com.hk.dordarex.album.vm

class ManageModeReducer(private val enabled: Boolean) : (AlbumScreenUiState) -> AlbumScreenUiState {
    override fun invoke(state: AlbumScreenUiState): AlbumScreenUiState {
        return state.copy(tutorialVisible = !enabled)
    }
}
