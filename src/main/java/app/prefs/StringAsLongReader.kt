/*
 * Reads the text, defaulting to the long's decimal form, and parses it; a null read returns value,
 * and non-numeric text throws NumberFormatException.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringAsLongReader : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(store: KeyValueStore, key: String, value: Long): Long {
        return store.getString(key, value.toString())?.toLong() ?: value
    }
}
