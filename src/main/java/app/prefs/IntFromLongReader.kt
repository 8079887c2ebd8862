package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class IntFromLongReader : TriFunction<KeyValueStore, String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int): Int =
        kv.getLong(k, v.toLong()).toInt()
}
