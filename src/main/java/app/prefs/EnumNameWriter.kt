package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class EnumNameWriter : TriFunction<KeyValueStore, String, String, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: String) {
                kv.putString(k, v)
    }
}
