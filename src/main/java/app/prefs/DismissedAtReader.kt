/*
 * Reads a Long under k, passing the caller's value to getLong as the fallback.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal object DismissedAtReader : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(kv: KeyValueStore, k: String, v: Long): Long =
        kv.getLong(k, v)
}
