/*
 * Reads a float under k as a Boolean, where any nonzero value means true. The default v is turned
 * into 1f or 0f.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class FloatPrefReader :
    (KeyValueStore, String, Boolean) -> Boolean {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) = m.getFloat(k, if (v) 1f else 0f) != 0f


}
