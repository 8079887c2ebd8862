/*
 * Reads k as a boolean, defaulting to true when value is nonzero, and returns 1L or 0L.
 */
package app.prefs

import app.prefs2.KeyValueStore

class BooleanAsLongPrefReader: Function3<KeyValueStore,String, Long, Long> {
    override fun invoke(kv: KeyValueStore, k: String, value: Long) = if (kv.getBoolean(k, value != 0L)) 1L else 0L
}
