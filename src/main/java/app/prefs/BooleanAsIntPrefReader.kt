package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class BooleanAsIntPrefReader: TriFunction<KeyValueStore,String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) = if (kv.getBoolean(k, value != 0)) 1 else 0
}
