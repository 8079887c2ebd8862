/*
 * Web page that loads only https URLs, takes its title and URL from arguments and closes itself
 * when no URL is given. On view creation it records the top padding and, when the host is a
 * UiStateSource, passes its insets to WebViewInsetsCollector while started. Lifecycle callbacks
 * report visibility to a lazily built tracker.
 */
package com.hk.dordarex.webview

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.UiStateSource
import app.router.RouteGroup
import com.hk.rennedex.WebViewFragment
import com.hk.dordarex.task.FragmentPageVisibilityTracker
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@RouteGroup
class CloudWebViewFragment :
    WebViewFragment() {

    companion object

    /**
     * The cast throws on first access if the supplier returns a different type.
     */
    private val loadTask by lazy { WebViewTaskSupplier(this, 0).invoke() as FragmentPageVisibilityTracker }
    /**
     * Captured once, so each inset update adds to the original padding instead of stacking.
     */
    var topPadding = 0

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        topPadding = view.paddingTop
        // With any other host no insets are collected and the padding stays unchanged.
        val source = activity as? UiStateSource ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts later, replaying the StateFlow's current
            // value.
            viewLifecycleOwner.repeatOnLifecycle(
                state = Lifecycle.State.STARTED
            ) {
                @Suppress("UNCHECKED_CAST")
                (source.uiState as StateFlow<WindowInsetsCompat>).collect(WebViewInsetsCollector(this@CloudWebViewFragment))
            }
        }
    }

    override fun isUrlAllowed(url: String): Boolean {
        val scheme = runCatching { Uri.parse(url).scheme }.getOrNull()
        return scheme.equals("https", ignoreCase = true)
    }

    override fun onUrlMissing() {
        closePage()
    }

    override fun getTitleArgument(): String? {
        // A missing or blank argument falls back to the superclass value.
        return arguments?.getString("title")?.takeIf { it.isNotBlank() }
            ?: super.getTitleArgument()
    }

    override fun getUrlArgument(): String? {
        return arguments?.getString("url")?.takeIf { it.isNotBlank() }
            ?: super.getUrlArgument()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The page can be shown while paused, so it counts as visible only when also resumed.
        loadTask.onVisibilityChanged(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !hidden)
    }

    override fun onResume() {
        super.onResume()
        loadTask.onVisibilityChanged(!isHidden)
    }

    override fun onPause() {
        loadTask.onVisibilityChanged(false)
        super.onPause()
    }

    override fun onDestroyView() {
        // The tracker is told the page is hidden before the view goes away.
        loadTask.onVisibilityChanged(false)
        super.onDestroyView()
    }
}
