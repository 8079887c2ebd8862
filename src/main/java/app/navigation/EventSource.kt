package app.navigation

import kotlinx.coroutines.flow.StateFlow

interface EventSource {
    /**
     * Provides events as a StateFlow.
     */
    val events: StateFlow<*>
}
