/*
 * Writes a float under a key through the store's putFloat.
 */
package app.prefs

import app.prefs2.KeyValueStore

class VipInfoFloatWriter : Function3<KeyValueStore, String, Float, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Float) {
        store.putFloat(key, value)
    }
}
