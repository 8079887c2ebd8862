package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class IntAsBooleanReader : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getInt(key, if (value) 1 else 0) != 0
    }
}
