/*
 * Parses String v as Float and stores it under k. Text that does not parse as a number throws
 * NumberFormatException.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class FloatKeyPrefWriter : (KeyValueStore, String, String) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: String
    ) {
        m.putFloat(k, v.toFloat())
    }


}
