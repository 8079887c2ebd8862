package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class LongAsBooleanReader : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getLong(key, if (value) 1L else 0L) != 0L
    }
}
