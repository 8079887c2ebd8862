/*
 * Stores an enum constant as its name string under the given key.
 */
package app.prefs

import app.prefs2.KeyValueStore

class EnumWriter : Function3<KeyValueStore, String, Enum<*>, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Enum<*>) {
        store.putString(key, value.name)
    }
}
