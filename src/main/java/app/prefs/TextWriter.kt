/*
 * Writes the text unchanged to the store under the given key.
 */
package app.prefs

import app.prefs2.KeyValueStore

object TextWriter : Function3<KeyValueStore, String, String, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: String) {
        store.putString(key, value)
    }
}
