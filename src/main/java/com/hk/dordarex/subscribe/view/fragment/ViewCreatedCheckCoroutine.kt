/*
 * Looks up the child fragment tagged "f" followed by the current page index. If that fragment
 * implements Refreshable, it returns the awaited readiness. A missing binding, a missing pager or
 * a page without Refreshable gives false.
 */
package com.hk.dordarex.subscribe.view.fragment

/**
 * 询问当前页的子 Fragment 是否就绪；找不到可询问的页面时返回 false。
 */
private suspend fun WallpaperFragment.viewCreatedCheck(): Boolean {
    val binding = binding ?: return false
    val viewPager = binding.viewPager ?: return false
    val current = childFragmentManager.findFragmentByTag("f${viewPager.currentItem}") as? Refreshable
        ?: return false
    return current.awaitReady()
}
