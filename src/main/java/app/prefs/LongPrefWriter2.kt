package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class LongPrefWriter2: TriFunction<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putLong(k,if (value) 1L else 0L)
    }
}
