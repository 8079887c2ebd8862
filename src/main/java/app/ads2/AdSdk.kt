package app.ads2

import android.content.Context
import com.hk.valmedex.base.AdStrategyFactory

/**
 * Exposes an ad strategy factory and an init step that takes a Context.
 */
interface AdSdk {
    val factory: AdStrategyFactory
    fun init(context: Context)

    /** The strategy factory that shows this SDK's ads. */
    fun loadConfig(): AdStrategyFactory = factory
}
