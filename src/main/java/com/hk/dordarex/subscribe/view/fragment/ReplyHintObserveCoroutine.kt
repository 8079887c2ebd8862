/*
 * Runs the reply hint collection while the view is at least STARTED, and starts it again on each
 * return to that state.
 */
package com.hk.dordarex.subscribe.view.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private suspend fun WallpaperDetailFragment.observeReplyInputHint() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectReplyInputHint()
    }
}
