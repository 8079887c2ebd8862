package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class BooleanAsLongPrefReader: TriFunction<KeyValueStore,String, Long, Long> {
    override fun invoke(kv: KeyValueStore, k: String, value: Long) = kv.getBoolean(k,value as Boolean) as Long
}
