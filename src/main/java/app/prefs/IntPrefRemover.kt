package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class IntPrefRemover: TriFunction<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putInt(if (value) 1 else 0,k)
    }
}
