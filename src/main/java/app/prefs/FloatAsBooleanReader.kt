package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class FloatAsBooleanReader : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        return store.getFloat(key, value as Float) as Boolean
    }
}
