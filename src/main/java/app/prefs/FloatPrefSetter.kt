/*
 * Saves an Int property as a float, so 3 is stored as 3.0f.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatPrefSetter : Function3<KeyValueStore, String, Int, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int) {
        kv.putFloat(k, v.toFloat())
    }
}
