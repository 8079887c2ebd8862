package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Singleton that writes a native boolean rather than a JSON string.
 */
object BooleanWriter : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putBoolean(key, value)
    }
}
