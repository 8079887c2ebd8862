/*
 * Reads a Boolean under the key with getBoolean, passing the property's default through as the
 * fallback.
 */
package app.prefs

import app.prefs2.KeyValueStore

object BooleanPrefGetter : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, defaultValue: Boolean): Boolean {
        return store.getBoolean(key, defaultValue)
    }
}
