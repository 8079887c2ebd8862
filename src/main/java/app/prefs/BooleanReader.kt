/*
 * Singleton reader returning the store's getBoolean result for a key and the given default.
 */
package app.prefs

import app.prefs2.KeyValueStore

object BooleanReader : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, default: Boolean): Boolean {
        return store.getBoolean(key, default)
    }
}
