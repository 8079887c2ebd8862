package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class IntAsLongWriter : TriFunction<KeyValueStore, String, Int, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int) { kv.putLong(k, v.toLong()) }
}
