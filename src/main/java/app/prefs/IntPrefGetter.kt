/*
 * Treats a stored int as a Boolean: the default maps to 1 or 0, and any nonzero stored int reads
 * as true, so 2 gives true.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntPrefGetter : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        return kv.getInt(k, if (v) 1 else 0) != 0
    }
}
