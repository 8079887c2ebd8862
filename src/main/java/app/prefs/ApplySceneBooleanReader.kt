/*
 * Reads a key's boolean through the store's getBoolean, passing the caller's default straight
 * through.
 */
package app.prefs

import app.prefs2.KeyValueStore

class ApplySceneBooleanReader : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, default: Boolean): Boolean {
        return store.getBoolean(key, default)
    }
}
