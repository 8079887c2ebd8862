package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class IntWriter2 : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putInt(value as Int, key)
    }
}
