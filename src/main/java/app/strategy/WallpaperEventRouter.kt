/*
 * Loads a wallpaper strategy from StrategyRegistry and forwards wallpaper events to it. listener
 * is handed to the strategy's bind only inside loadStrategy, so it has to be set before loading. A
 * change to listener afterwards does not reach a strategy that is already loaded.
 */
package app.strategy

import android.content.Context
import app.functions.ArgFunction
import contract.WallpaperStrategy
import com.hk.bravavia.core.manager.WallpaperEvent
import com.hk.bravavia.service.AbstractDynamicWallpaperService
import java.util.Objects

class WallpaperEventRouter(val context: Context) {

    var strategy: WallpaperStrategy? = null

    var listener: AbstractDynamicWallpaperService.DynamicEngine? = null

    fun loadStrategy(strategyType: String, isPreview: Boolean): Boolean {
        // Preview mode ignores strategyType and uses the "preview" factory. An unregistered type
        // gives a null factory, which leaves strategy null and returns false.
        val factory: ArgFunction? = if (isPreview) {
            StrategyRegistry.registerDefaultStrategies()
            StrategyRegistry.strategyFactories["preview"]
        } else {
            StrategyRegistry.registerDefaultStrategies()
            StrategyRegistry.strategyFactories.get(strategyType)
        }

        // Any exception from the factory, bind or start clears strategy and returns false. The
        // previous strategy is replaced in every outcome.
        return try {
            // The factory receives isPreview as its argument. A result that is not a
            // WallpaperStrategy throws ClassCastException, which is caught below.
            val loadedStrategy = factory?.invoke(isPreview) as WallpaperStrategy?
            if (loadedStrategy != null) {
                loadedStrategy.bind(listener)
                loadedStrategy.start(context)
            }
            strategy = loadedStrategy
            loadedStrategy != null
        } catch (ignored: Exception) {
            strategy = null
            false
        }
    }

    fun dispatchEvent(event: WallpaperEvent) {
        val currentStrategy = strategy
        event.toString()
        Objects.toString(currentStrategy)
        // Does nothing while no strategy is loaded, including after a failed load.
        strategy?.onEvent(event)
    }

    class Holder
}
