package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class StringPrefWriter2: TriFunction<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putString(k,value.toString())
    }
}
