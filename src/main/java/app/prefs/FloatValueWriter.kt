/*
 * Stores the boolean as a float, 1f for true and 0f for false.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatValueWriter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putFloat(key, if (value) 1f else 0f)
    }
}
