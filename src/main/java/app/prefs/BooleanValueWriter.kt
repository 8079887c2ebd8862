package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class BooleanValueWriter : TriFunction<KeyValueStore, String, String, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: String) {
        store.putBoolean(key, value.toBoolean())
    }
}
