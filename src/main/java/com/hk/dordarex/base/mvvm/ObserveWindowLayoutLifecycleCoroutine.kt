/*
 * Collects windowStateFlow into a WindowLayoutCollector while the fragment's view lifecycle is
 * STARTED, suspending until that lifecycle is destroyed.
 */
package com.hk.dordarex.base.mvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.hk.dordarex.navigation.adaptive.AdaptiveStateSource

internal suspend fun observeWindowLayoutLifecycle(
    fragment: FeatureBaseVmFragment<*>,
    layoutProvider: AdaptiveStateSource
) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        layoutProvider.windowStateFlow.collect(WindowLayoutCollector(fragment))
    }
}
