/*
 * Reads k as a float with default 1f for true or 0f for false, and any nonzero float gives true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatPrefAsBooleanGetter: Function3<KeyValueStore,String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) =
        kv.getFloat(k,if (value) 1f else 0f) != 0f
}
