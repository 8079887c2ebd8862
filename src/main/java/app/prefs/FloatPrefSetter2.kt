/*
 * Saves a Long as a float, so large values are rounded: 16777217 becomes 16777216.0f.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatPrefSetter2 : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Long) {
        kv.putFloat(k, v.toFloat())
    }
}
