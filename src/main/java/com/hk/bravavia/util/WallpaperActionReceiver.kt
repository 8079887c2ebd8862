/*
 * Handles broadcast actions by reloading the wallpaper engine's media strategy or by refreshing
 * its surface, and reaches the engine through the registrar's service. A strategy swap unbinds and
 * cleans up the old strategy, saves the chosen type, then loads it in preview or live mode. The
 * touch handler is set up again only after a successful load.
 */
package com.hk.bravavia.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.strategy.StrategyRegistry

class WallpaperActionReceiver(
    val host: WallpaperSetReceiverRegistrar
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val service = host.service
        // A null intent or action ends handling here, and unknown actions match no branch.
        val action = intent?.action ?: return
        when (action) {
            "action_wallpaper_set" -> {
                val engine = service.engine
                val mediaManager = engine.mediaManager

                val prefs = StrategyRegistry.preferences.value
                // Falls back to "preview" both when the key is absent and when the stored value is
                // null.
                val currentStrategyType = prefs.getString(
                    "current_strategy_type",
                    "preview"
                ) ?: "preview"

                val isPreview = engine.isPreview
                var success = true

                // Defaults are registered before the lookup below, so their types are present in
                // the factory map when checked.
                StrategyRegistry.registerDefaultStrategies()

                // An unregistered type leaves the current strategy in place and skips touch setup.
                if (!StrategyRegistry.strategyFactories.containsKey(currentStrategyType)) {
                    success = false
                } else {
                    val currentStrategy = mediaManager.strategy
                    if (currentStrategy != null) {
                        // The order is: unbind, clean up, clear the slot, save the type, then
                        // load.
                        currentStrategy.bind(null)
                        currentStrategy.cleanup()
                    }
                    mediaManager.strategy = null
                    StrategyRegistry.saveStrategyType(currentStrategyType)
                    // The load result decides success, so a failed load skips the touch handler
                    // setup.
                    success = mediaManager.loadStrategy(currentStrategyType, isPreview)
                }

                if (success) {
                    engine.initTouchHandler()
                }
            }
            "wallpaper_test_action" -> {
                service.engine.refreshSurface()
            }
        }
    }
}
