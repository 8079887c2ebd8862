/*
 * Reads a boolean into a Long slot: any nonzero default counts as true, and the result is 1 or 0.
 */
package app.prefs

import app.prefs2.KeyValueStore

// getter：kv.getBoolean(key, default)，结果按 Long 返回
class BooleanAsLongGetter : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ): Long {
        return if (kv.getBoolean(key, default != 0L)) 1L else 0L
    }
}
