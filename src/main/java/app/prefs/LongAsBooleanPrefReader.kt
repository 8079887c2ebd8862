/*
 * Reads k as a long with default 1L or 0L from value, and any nonzero long gives true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongAsBooleanPrefReader: Function3<KeyValueStore,String, Boolean, Boolean>  {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) =
        kv.getLong(k, if (value) 1L else 0L) != 0L
}
