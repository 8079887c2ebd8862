/*
 * Parses the text as a boolean and stores it; only "true", in any letter case, becomes true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class BooleanValueWriter : Function3<KeyValueStore, String, String, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: String) {
        store.putBoolean(key, value.toBoolean())
    }
}
