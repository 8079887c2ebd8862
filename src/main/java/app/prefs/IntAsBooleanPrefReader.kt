/*
 * Reads k as an int with default 1 or 0 from value, and any nonzero int gives true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntAsBooleanPrefReader: Function3<KeyValueStore,String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) = kv.getInt(k,if (value) 1 else 0) != 0
}
