package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class IntFromFloatReader : TriFunction<KeyValueStore, String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int): Int =
        kv.getFloat(k, v.toFloat()).toInt()
}
