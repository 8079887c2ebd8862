/*
 * Reads a Boolean stored as a Long: any nonzero value is true, and the default maps to 1L or 0L.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongToBooleanPrefGetter : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        return kv.getLong(k, if (v) 1L else 0L) != 0L
    }
}
