/*
 * Reads key k as a boolean, defaulting to true when value is nonzero, and returns 1 or 0.
 */
package app.prefs

import app.prefs2.KeyValueStore

class BooleanAsIntPrefReader: Function3<KeyValueStore,String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) = if (kv.getBoolean(k, value != 0)) 1 else 0
}
