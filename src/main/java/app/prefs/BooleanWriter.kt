/*
 * Singleton writer that hands a key and a boolean to the store's putBoolean.
 */
package app.prefs

import app.prefs2.KeyValueStore

object BooleanWriter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putBoolean(key, value)
    }
}
