package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Singleton that returns the stored long, or the default the store falls back to.
 */
object LongOrDefaultReader : TriFunction<KeyValueStore, String, Long, Long> {
    override fun invoke(store: KeyValueStore, key: String, default: Long): Long {
        return store.getLong(key, default)
    }
}
