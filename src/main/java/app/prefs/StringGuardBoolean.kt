package app.prefs

import app.prefs2.KeyValueStore

internal class StringGuardBoolean : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        // A stored value cannot be read back here.
        if (kv.getString(k, null) != null) {
            throw NullPointerException()
        }

        return v
    }
}
