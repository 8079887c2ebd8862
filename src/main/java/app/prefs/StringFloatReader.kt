/*
 * Reads a key's float through the store's getFloat, forwarding the caller's default.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringFloatReader : Function3<KeyValueStore, String, Float, Float> {
    override fun invoke(store: KeyValueStore, key: String, default: Float): Float {
        return store.getFloat(key, default)
    }
}
