/*
 * Writes a string under a key through the store's putString.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringValueWriter : Function3<KeyValueStore, String, String, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: String) {
        store.putString(key, value)
    }
}
