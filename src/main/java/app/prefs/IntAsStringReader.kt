/*
 * Parses the text default as an int, so "7" passes 7, and returns the int read back as decimal
 * text.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntAsStringReader : Function3<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, value: String): String {
        return store.getInt(key, value.toInt()).toString()
    }
}
