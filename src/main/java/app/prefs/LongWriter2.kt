/*
 * Stores the boolean as a long, 1L for true and 0L for false.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongWriter2 : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putLong(key, if (value) 1L else 0L)
    }
}
