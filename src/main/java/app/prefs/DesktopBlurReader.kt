package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * Stateless, so a single shared instance serves every caller.
 */
object DesktopBlurReader : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getBoolean(key, value)
    }
}
