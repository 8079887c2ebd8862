package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class IntAsBooleanReader2 : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean =
        kv.getInt(k, if (v) 1 else 0) != 0
}
