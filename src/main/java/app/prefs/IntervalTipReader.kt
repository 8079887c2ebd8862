/*
 * Reads a Boolean under k, passing the caller's value to getBoolean as the fallback.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal object IntervalTipReader : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean =
        kv.getBoolean(k, v)
}
