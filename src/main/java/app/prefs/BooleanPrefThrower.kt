/*
 * Returns the default when the key is absent or its string read gives null; otherwise it throws
 * NullPointerException instead of returning.
 */
package app.prefs

import app.prefs2.KeyValueStore

class BooleanPrefThrower : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        if (!kv.contains(k) || kv.getString(k, null) == null) return v
        throw NullPointerException()
    }
}
