/*
 * Reads a Long under k as a Boolean: 0L is false and any other value is true.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongAsBooleanReader2 : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean =
        kv.getLong(k, if (v) 1L else 0L) != 0L
}
