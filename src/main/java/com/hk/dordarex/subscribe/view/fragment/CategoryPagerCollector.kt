/*
 * Applies each emitted UI state to the fragment's view pager. An empty tab list removes the
 * adapter. A changed tab list installs a new adapter. A pending navigation index is applied once,
 * clamped to the tab range.
 */
package com.hk.dordarex.subscribe.view.fragment

import com.hk.dordarex.subscribe.view.adapter.AlbumPagerAdapter
import com.hk.dordarex.subscribe.vm.WallpaperUiState
import kotlinx.coroutines.flow.FlowCollector
import app.navigation2.NavIdHolder

internal class CategoryPagerCollector<T>(
    private val fragment: WallpaperFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as WallpaperUiState
        val vp = fragment.binding?.viewPager ?: return
        val tabs = state.tabs
        if (tabs.isEmpty()) {
            if (vp.adapter != null) {
                vp.adapter = null
            }
            return
        }
        // The tab lists are compared with equality, so an equal list keeps the existing adapter
        // and its pages.
        if ((vp.adapter as? AlbumPagerAdapter)?.tabs != tabs) {
            vp.adapter = AlbumPagerAdapter(fragment, tabs)
        }
        // Reading the cached id also clears it, so later emissions do not jump back to that page.
        val nav = NavIdHolder.cachedNavId
            ?.also { NavIdHolder.cachedNavId = null }
        if (nav != null) {
            // With 3 tabs, a cached value of 7 selects page 2 and -1 selects page 0.
            val idx = nav.toInt().coerceIn(0, tabs.size - 1)
            if (vp.currentItem != idx) vp.setCurrentItem(idx, false)
        }
    }
}
