/*
 * Feeds the view model's UI state into a CategoryPagerCollector, suspending until the collection
 * is cancelled.
 */
package com.hk.dordarex.subscribe.view.fragment

internal suspend fun WallpaperFragment.collectCategoryPager() {
    viewModel.uiState.collect(CategoryPagerCollector(this))
}
