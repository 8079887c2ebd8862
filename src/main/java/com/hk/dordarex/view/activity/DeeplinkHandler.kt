/*
 * Routes MainActivity's launch and new Intents. A pending route path carried in extras is
 * navigated first; otherwise the Intent's data URI goes to the deeplink dispatcher. On new
 * Intents, a tab extra then selects a tab through the showTab callback. Each consumed value is
 * removed from the Intent, so a later pass over the same Intent does not act on it again.
 */
package com.hk.dordarex.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.hk.dordarex.deeplink.DeeplinkSource
import com.hk.quademex.utils.getTabExtra
import com.hk.fendarel.AppRouter
import app.deeplink.DeeplinkHandler as DeeplinkDispatcher
import app.deeplink.DeeplinkRequest

/**
 * Handles deeplink / route intent processing for [MainActivity].
 */
class DeeplinkHandler(
    private val host: AppCompatActivity,
    private val showTab: (MainTab) -> Unit
) {

    fun onCreate(intent: Intent, savedInstanceState: Bundle?) {
        // A pending route always wins. A URI is dispatched as a cold start only on a fresh
        // creation and is left alone when state is being restored.
        if (!handleIntent(intent) && savedInstanceState == null) {
            // Cold start with a deep link intent
            val data = intent.data
            if (data != null) {
                DeeplinkDispatcher.handle(host, request = DeeplinkRequest(data, DeeplinkSource.COLD_START))
                intent.data = null
            }
        }
    }

    fun onNewIntent(intent: Intent) {
        val handled = handleIntent(intent)

        if (!handled) {
            // Try direct deeplink data handling
            val data = intent.data
            if (data != null) {
                DeeplinkDispatcher.handle(host, request = DeeplinkRequest(data, DeeplinkSource.WARM_START))
                intent.data = null
            }
        }

        // Handle tab extra
        val tab = runCatching { MainTab.fromValue(getTabExtra(intent)) }.getOrNull()
            ?: return
        // This line is reached only when reading and parsing the tab extra produced a tab without
        // throwing. The extra is cleared so the tab is not applied again.
        intent.removeExtra("tab")
        showTab(tab)
    }

    fun handleIntent(incoming: Intent): Boolean {
        val routePath = incoming.getStringExtra("pending_route_path")
            ?: return false

        val pendingArgs = incoming.getBundleExtra("pending_route_args")
        // Both extras are removed before navigating, so the route fires once per Intent even if
        // handleIntent sees that Intent again.
        incoming.removeExtra("pending_route_path")
        incoming.removeExtra("pending_route_args")

        AppRouter.build(routePath).apply {
            pendingArgs?.let { raw -> bundle.putAll(raw) }
            navigation(host)
        }
        // Returning true tells callers to skip URI deeplink handling for this Intent.
        return true
    }
}
