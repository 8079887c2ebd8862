/*
 * Stores each emitted window state on the fragment and reschedules its layout runnable on the
 * view.
 */
package com.hk.dordarex.base.mvvm

import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import kotlinx.coroutines.flow.FlowCollector

class WindowLayoutCollector<T>(
    private val fragment: FeatureBaseVmFragment<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as AdaptiveWindowState
        fragment.layoutRunnable.let { runnable ->
            fragment.adaptiveState = state
            fragment.view?.run {
                // Removing before posting leaves one pending run, so rapid emissions collapse into
                // one pass reading the latest adaptiveState; with no view, only the state is
                // stored.
                removeCallbacks(runnable)
                post(runnable)
            }
        }
    }
}
