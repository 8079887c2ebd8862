/*
 * Suspends while collecting window states into a WindowStateCollector, until the calling coroutine
 * is cancelled.
 */
package com.hk.dordarex.navigation.host

class WindowLayoutObserver(private val coordinator: NavigationHostViewModel) {
    suspend fun observeWindowLayout() {
        coordinator.adaptiveHelper.windowStateFlow.collect(WindowStateCollector(coordinator))
    }
}
