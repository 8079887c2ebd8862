/*
 * Reads the string under the key with value as the default, and still returns value if the read
 * gives null.
 */
package app.prefs

import app.prefs2.KeyValueStore

object StringReader : Function3<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, value: String): String {
        return store.getString(key, value) ?: value
    }
}
