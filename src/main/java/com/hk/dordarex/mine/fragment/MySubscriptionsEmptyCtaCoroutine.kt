/*
 * Collects the subscriptions empty-state flow only while the view lifecycle is STARTED. Collection
 * is cancelled on stop and restarted on the next start.
 */
package com.hk.dordarex.mine.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun MySubscriptionsFragment.observeEmptyCta() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectEmptyCta()
    }
}
