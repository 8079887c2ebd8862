package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Reads the native boolean entry that the putBoolean writers store.
 */
class ApplySceneBooleanReader : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, default: Boolean): Boolean {
        return store.getBoolean(key, default)
    }
}
