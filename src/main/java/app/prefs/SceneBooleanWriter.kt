/*
 * Writes a boolean under a key through the store's putBoolean.
 */
package app.prefs

import app.prefs2.KeyValueStore

class SceneBooleanWriter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putBoolean(key, value)
    }
}
