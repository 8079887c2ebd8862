package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class LongAsBooleanPrefReader: TriFunction<KeyValueStore,String, Boolean, Boolean>  {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) =
        kv.getLong(k, if (value) 1L else 0L) != 0L
}
