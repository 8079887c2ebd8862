/*
 * Returns the store's getInt result for a key and the caller's default.
 */
package app.prefs

import app.prefs2.KeyValueStore

class SceneIntReader : Function3<KeyValueStore, String, Int, Int> {
    override fun invoke(store: KeyValueStore, key: String, default: Int): Int {
        return store.getInt(key, default)
    }
}
