package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class LongPrefWriter2: TriFunction<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putLong(k,value as Long)
    }
}
