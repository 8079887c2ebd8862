/*
 * Reads a key's string from the store and never returns null.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringOrDefaultReader : Function3<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, default: String): String {
        // Elvis replaces a null result with the default.
        return store.getString(key, default) ?: default
    }
}
