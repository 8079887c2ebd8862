package com.hk.dordarex.album.vm

class ManageModeReducer(private val enabled: Boolean) : (AlbumScreenUiState) -> AlbumScreenUiState {
    override fun invoke(it: AlbumScreenUiState): AlbumScreenUiState {
        // The tutorial shows exactly when manage mode is not enabled.
        return it.copy(tutorialVisible = !enabled)
    }
}
