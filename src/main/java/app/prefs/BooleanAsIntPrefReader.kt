package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class BooleanAsIntPrefReader: TriFunction<KeyValueStore,String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) = kv.getBoolean(k,value as Boolean) as Int
}
