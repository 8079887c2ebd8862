/*
 * Reads an Int under k as a Boolean: zero is false, and any other value, such as 2 or -1, is true.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class IntAsBooleanReader2 : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean =
        kv.getInt(k, if (v) 1 else 0) != 0
}
