package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Writes a native long through putLong, not as a JSON string.
 */
class VipInfoLongWriter : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putLong(key, value)
    }
}
