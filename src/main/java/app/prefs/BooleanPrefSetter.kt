/*
 * Writes a Boolean property's value under its key with putBoolean, as the counterpart of
 * BooleanPrefGetter.
 */
package app.prefs

import app.prefs2.KeyValueStore

object BooleanPrefSetter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putBoolean(key, value)
    }
}
