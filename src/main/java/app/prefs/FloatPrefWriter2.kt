/*
 * Stores value under k as a float, 1f for true and 0f for false.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatPrefWriter2: Function3<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putFloat(k,if (value) 1f else 0f)
    }
}
