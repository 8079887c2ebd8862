package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class IntAsBooleanPrefReader: TriFunction<KeyValueStore,String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) = kv.getInt(k,if (value) 1 else 0) != 0
}
