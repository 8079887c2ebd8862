/*
 * Writes the boolean straight to the store under the key, with no conversion.
 */
package app.prefs

import app.prefs2.KeyValueStore

object DesktopBlurWriter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putBoolean(key, value)
    }
}
