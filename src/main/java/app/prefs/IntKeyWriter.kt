/*
 * Maps the boolean to 1 or 0 and hands it, with the key, to putInt.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntKeyWriter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putInt(if (value) 1 else 0, key)
    }
}
