/*
 * Reads a float under k and returns it as text, using v parsed as Float as the default. Text in v
 * that does not parse as a number throws NumberFormatException.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class FloatAsStringPrefReader : (KeyValueStore, String, String) -> String {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: String
    ) = m.getFloat(k, v.toFloat()).toString()

}
