/*
 * Reads an int as a flag, with default 1 or 0; any nonzero int, such as 5, returns true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntAsBooleanReader : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getInt(key, if (value) 1 else 0) != 0
    }
}
