/*
 * Reads a float as a flag, with default 1f for true and 0f for false; any nonzero float, such as
 * 0.5f, gives true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatAsBooleanReader : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getFloat(key, if (value) 1f else 0f) != 0f
    }
}
