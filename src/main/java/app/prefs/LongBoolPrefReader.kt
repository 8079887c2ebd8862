/*
 * Reads a long under k as a Boolean, true when nonzero. The default v becomes 1L or 0L.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongBoolPrefReader : (KeyValueStore, String, Boolean) -> Boolean {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) = m.getLong(k, if (v) 1L else 0L) != 0L

}
