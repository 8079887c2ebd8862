/*
 * Runs the category pager collection while the view is at least STARTED, and starts it again on
 * each return to that state.
 */
package com.hk.dordarex.subscribe.view.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun WallpaperFragment.observeCategoryPager() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectCategoryPager()
    }
}
