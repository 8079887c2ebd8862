package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class StringWriter3 : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putString(key, value.toString())
    }
}
