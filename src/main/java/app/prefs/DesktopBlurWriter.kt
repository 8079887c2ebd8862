package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Stateless, so a single shared instance serves every caller.
 */
object DesktopBlurWriter : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putBoolean(key, value)
    }
}
