/*
 * Encodes a Boolean as 1L or 0L, the form LongGetter turns back into true for any nonzero value.
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：kv.putLong(key, if (value) 1L else 0L)
class LongSetter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putLong(key, if (default) 1L else 0L)
    }
}
