package com.hk.dordarex.subscribe.view.fragment

private suspend fun WallpaperFragment.collectCategoryPager() {
    // Runs on the caller's coroutine; cancelling it stops pager updates.
    viewModel().uiStateFlow.collect(CategoryPagerCollector(this))
}
