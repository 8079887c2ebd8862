package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

/**
 * Stateless singleton. v is the fallback handed to the store when k is missing.
 */
internal object DismissedAtReader : TriFunction<KeyValueStore, String, Long, Long> {
    override fun invoke(kv: KeyValueStore, k: String, v: Long): Long =
        kv.getLong(k, v)
}
