/*
 * Reacts only to subscription states whose page load state is EMPTY. For those, it posts an
 * EmptyStateWallpaperLink, built with 16, onto the page status view.
 */
package com.hk.dordarex.mine.fragment

import androidx.core.content.res.EmptyStateWallpaperLink
import com.hk.dordarex.mine.vm.MySubscriptionsUiState
import com.hk.ui.binding.PageLoadState
import kotlinx.coroutines.flow.FlowCollector

internal class MySubscriptionsEmptyCollector(
    private val fragment: MySubscriptionsFragment,
) : FlowCollector<MySubscriptionsUiState> {
    override suspend fun emit(value: MySubscriptionsUiState) {
        if (value.pageLoadState != PageLoadState.EMPTY) return
        // If the binding or the status view is null, nothing happens. The posted runnable runs
        // later on the UI thread, not inside emit.
        fragment.binding?.pageStatus?.let { view ->
            view.post(EmptyStateWallpaperLink(fragment, 16, view))
        }
    }
}
