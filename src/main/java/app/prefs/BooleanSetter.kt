/*
 * Stores a Long-typed value as a boolean; the parameter named default is the written value, and
 * nonzero means true.
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：kv.putBoolean(key, value != 0L)
class BooleanSetter : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ) {
        kv.putBoolean(key, default != 0L)
    }
}
