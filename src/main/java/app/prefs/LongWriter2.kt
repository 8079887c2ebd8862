package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class LongWriter2 : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean) {
        store.putLong(key, if (value) 1L else 0L)
    }
}
