package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Writes a native long, not the JSON form used for nullable longs.
 */
class LongValueWriter : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putLong(key, value)
    }
}
