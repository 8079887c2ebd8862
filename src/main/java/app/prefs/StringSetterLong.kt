/*
 * Writes a Long as decimal text, so 5L becomes "5", which StringGetter and LongNullGuard parse
 * with toLong.
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：kv.putString(key, default.toString())
class StringSetterLong : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ) {
        kv.putString(key, default.toString())
    }
}
