/*
 * Reads an int under k as a Boolean, true when nonzero. The default v becomes 1 or 0.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class IntPrefReader :
    (KeyValueStore, String, Boolean) -> Boolean {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) = m.getInt(k, if (v) 1 else 0) != 0


}
