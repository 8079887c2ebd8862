package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class StringGuardBoolean : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        // A stored value cannot be read back here.
        if (kv.getString(k, null) != null) {
            throw NullPointerException()
        }

        return v
    }
}
