package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Reads a long; the store supplies the default for a missing key.
 */
class LongReader : TriFunction<KeyValueStore, String, Long, Long> {
    override fun invoke(store: KeyValueStore, key: String, default: Long): Long {
        return store.getLong(key, default)
    }
}
