/*
 * Reads a long as a flag, with default 1L or 0L; any nonzero long, such as 2L, gives true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongAsBooleanReader : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getLong(key, if (value) 1L else 0L) != 0L
    }
}
