package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * The elvis covers a null from getString, so the result is never null.
 */
class StringOrDefaultReader : TriFunction<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, default: String): String {
        return store.getString(key, default) ?: default
    }
}
