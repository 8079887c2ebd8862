package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

object IntPrefReader2: TriFunction<KeyValueStore,String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) = kv.getInt(k,value)
}
