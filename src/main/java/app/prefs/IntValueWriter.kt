package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

/**
 * putInt takes the value first and the key second.
 */
class IntValueWriter : TriFunction<KeyValueStore, String, Int, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Int) {
        store.putInt(value, key)
    }
}
