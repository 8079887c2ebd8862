package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class IntAsStringReader : TriFunction<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, value: String): String {
        return store.getInt(key, value.toInt()).toString()
    }
}
