package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class FloatWriter2 : TriFunction<KeyValueStore, String, String, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: String) {
        store.putFloat(key, value.toFloat())
    }
}
