package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class IntAsLongPrefReader: TriFunction<KeyValueStore,String, Long, Long> {
    override fun invoke(kv: KeyValueStore, k: String, value: Long) = kv.getInt(k,value.toInt()).toLong()
}
