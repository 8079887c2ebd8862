/*
 * Stores the boolean as the text "true" or "false" under the key.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringWriter3 : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putString(key, value.toString())
    }
}
