package app.navigation

import kotlinx.coroutines.flow.t9

interface EventSource {
    /**
     * Provides events as a t9 from kotlinx.coroutines.flow.
     */
    fun getEvents(): t9
}
