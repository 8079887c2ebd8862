/*
 * Reacts only to carousel states whose page load state is EMPTY. For those, it posts an
 * EmptyStateWallpaperLink, built with 15, onto the page status view.
 */
package com.hk.dordarex.mine.fragment

import androidx.core.content.res.EmptyStateWallpaperLink
import com.hk.dordarex.mine.vm.MyCarouselUiState
import com.hk.ui.binding.PageLoadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 我的轮播空态 CTA：页面为空时在状态视图上投递操作。
 */
internal class MyCarouselEmptyCollector(
    private val fragment: MyCarouselFragment,
) : FlowCollector<MyCarouselUiState> {

    override suspend fun emit(value: MyCarouselUiState) {
        if (value.pageLoadState != PageLoadState.EMPTY) return
        // If the binding or the status view is null, nothing happens. The posted runnable runs
        // later on the UI thread, not inside emit.
        fragment.binding?.pageStatus?.let { view ->
            view.post(EmptyStateWallpaperLink(fragment, 15, view))
        }
    }
}
