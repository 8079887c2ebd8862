package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Singleton that writes a native long through putLong.
 */
object LongWriter : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putLong(key, value)
    }
}
