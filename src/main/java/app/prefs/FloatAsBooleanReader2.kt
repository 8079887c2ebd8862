/*
 * Reads a float under k and treats any nonzero value as true. The Boolean default is passed in as
 * 1f or 0f.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class FloatAsBooleanReader2 : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean =
        kv.getFloat(k, if (v) 1f else 0f) != 0f
}
