package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

/**
 * Stateless singleton. The value is stored as a boolean with no conversion.
 */
internal object IntervalTipWriter : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) {
        kv.putBoolean(k, v)
    }
}
