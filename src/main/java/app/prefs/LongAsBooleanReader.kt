package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class LongAsBooleanReader : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getLong(key, value as Long) as Boolean
    }
}
