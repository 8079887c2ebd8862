package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class StringCastWriter : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putString(key, value.toString())
    }
}
