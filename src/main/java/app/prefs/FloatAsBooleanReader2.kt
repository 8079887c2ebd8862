package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class FloatAsBooleanReader2 : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean =
        kv.getFloat(k, v as Float) as Boolean
}
