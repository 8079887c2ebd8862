package app.prefs

import app.prefs2.KeyValueStore
import functions.TriFunction

class FloatPrefWriter2: TriFunction<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putFloat(k,if (value) 1f else 0f)
    }
}
