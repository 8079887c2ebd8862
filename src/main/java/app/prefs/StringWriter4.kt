package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class StringWriter4 : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) { kv.putString(k, v.toString()) }
}
