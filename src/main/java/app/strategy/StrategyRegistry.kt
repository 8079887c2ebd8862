/*
 * Maps strategy names to factories and persists the chosen strategy name in shared preferences.
 * registerDefaultStrategies fills the map on demand. It adds "preview" and "strategy_daily_update"
 * only when they are absent, so entries put earlier are kept.
 */
package app.strategy

import android.content.SharedPreferences
import androidx.room.MergedSupplier
import app.functions.ArgFunction
import app.prefs.ActionHandler

object StrategyRegistry {

    /**
     * LinkedHashMap keeps entries in registration order.
     */
    val strategyFactories = LinkedHashMap<String, ArgFunction>()

    @Suppress("UNCHECKED_CAST")
    val preferences: Lazy<SharedPreferences> = lazy(MergedSupplier(15) as () -> SharedPreferences)

    fun registerDefaultStrategies() {
        if (!strategyFactories.containsKey("preview")) {
            strategyFactories["preview"] = ActionHandler(7)
        }
        if (!strategyFactories.containsKey("strategy_daily_update")) {
            strategyFactories["strategy_daily_update"] = ActionHandler(8)
        }
    }

    fun saveStrategyType(strategyType: String) {
        registerDefaultStrategies()
        if (strategyFactories.containsKey(strategyType)) {
            // commit() writes synchronously and blocks the calling thread until the write
            // finishes.
            preferences.value.edit().putString("current_strategy_type", strategyType).commit()
        } else {
            preferences.value.edit().putString("current_strategy_type", strategyType).commit()
        }
    }
}
