/*
 * Stores a Boolean as 1L or 0L, which LongAsBooleanReader2 decodes.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongWriter3 : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) {
        kv.putLong(k, if (v) 1L else 0L)
    }
}
