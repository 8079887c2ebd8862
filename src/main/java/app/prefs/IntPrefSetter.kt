package app.prefs

import app.prefs2.KeyValueStore

/**
 * Writer for Boolean-typed properties that saves through putInt.
 */
class IntPrefSetter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) {
        // putInt takes the value first and the key second, unlike the put calls.
        kv.putInt(if (v) 1 else 0, k)
    }
}
