package app.navigation

import kotlinx.coroutines.flow.t9

interface UiStateSource {
    /**
     * Provides UI state as a t9 from kotlinx.coroutines.flow.
     */
    fun getUiState(): t9
}
