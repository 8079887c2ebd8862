package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class FloatPrefAsBooleanGetter: TriFunction<KeyValueStore,String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) =
        kv.getFloat(k,value as Float) as Boolean
}
