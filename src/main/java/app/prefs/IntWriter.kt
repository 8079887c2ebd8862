package app.prefs

import app.prefs2.KeyValueStore

/**
 * putInt takes the value first and the key second.
 */
class IntWriter : Function3<KeyValueStore, String, Int, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Int) {
        store.putInt(value, key)
    }
}
