package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class IntAsBooleanReader2 : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean =
        kv.getInt(k, v as Int) as Boolean
}
