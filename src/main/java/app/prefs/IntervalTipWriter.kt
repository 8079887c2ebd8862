/*
 * Writes a Boolean under k directly, through putBoolean.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal object IntervalTipWriter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) {
        kv.putBoolean(k, v)
    }
}
