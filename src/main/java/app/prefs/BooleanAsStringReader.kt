/*
 * Reads a stored boolean, with value.toBoolean() as the default, and returns it as "true" or
 * "false"; "yes" parses to false.
 */
package app.prefs

import app.prefs2.KeyValueStore

class BooleanAsStringReader : Function3<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, value: String): String {
        return store.getBoolean(key, value.toBoolean()).toString()
    }
}
