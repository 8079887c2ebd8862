package com.hk.dordarex.webview

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.hk.quademex.utils.getStatusBarHeight
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies status-bar insets to the fragment's top padding.
 */
class WebViewInsetsCollector(
    private val fragment: CloudWebViewFragment
) : FlowCollector<WindowInsetsCompat> {
    override suspend fun emit(value: WindowInsetsCompat) {
        var statusBarHeight = value.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // Fall back to the system status bar height when the reported inset is too small.
        if (statusBarHeight <= 30) {
            statusBarHeight = fragment.requireContext().getStatusBarHeight()
        }
        fragment.view?.apply {
            // E.g. a base padding of 16 and an inset of 72 give 88. After the view is gone this
            // does nothing.
            updatePadding(top = fragment.topPadding + statusBarHeight)
        }
    }
}
