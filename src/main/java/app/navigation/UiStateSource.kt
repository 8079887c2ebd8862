package app.navigation

import kotlinx.coroutines.flow.StateFlow

interface UiStateSource {
    /**
     * Provides UI state as a StateFlow.
     */
    val uiState: StateFlow<*>
}
