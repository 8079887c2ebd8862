/*
 * Feeds the primary source's uiState into applyWindowInsets for the fragment while its view
 * lifecycle is at least STARTED; repeatOnLifecycle cancels collection on stop and restarts it on
 * the next start.
 */
package com.hk.dordarex.base.mvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.combine
import app.navigation.EventSource
import app.navigation.UiStateSource

internal suspend fun observeHostInsetsLifecycle(
    fragment: FeatureBaseVmFragment<*>,
    secondaryFlow: EventSource?,
    primaryFlow: UiStateSource
) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // combine emits only after both flows have produced a value, so with a secondary source
        // nothing is applied until its first event arrives.
        if (secondaryFlow != null) {
            // Re-deliver the current insets whenever the secondary state changes.
            primaryFlow.uiState
                .combine(secondaryFlow.events) { insets, _ ->
                    insets
                }
                .collect(HostInsetsCollector(fragment))
        } else {
            primaryFlow.uiState.collect(HostInsetsCollector(fragment))
        }
    }
}
