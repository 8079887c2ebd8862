package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class LongAsFloatWriter : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putFloat(key, value.toFloat())
    }
}
