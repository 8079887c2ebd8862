package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class LongAsIntWriter : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Long) { kv.putInt(v.toInt(), k) }
}
