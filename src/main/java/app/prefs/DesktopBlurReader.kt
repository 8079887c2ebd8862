/*
 * Reads the boolean under the key, passing the given value to getBoolean as the default.
 */
package app.prefs

import app.prefs2.KeyValueStore

object DesktopBlurReader : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getBoolean(key, value)
    }
}
