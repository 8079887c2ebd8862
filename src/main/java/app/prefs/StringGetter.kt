package app.prefs

import app.prefs2.KeyValueStore

// getter：default 当作 String 缺省值读 kv.getString，取到 null 时返回 default
class StringGetter : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ): Long {
        val str = default.toString()
        // The elvis keeps the default if the store returns null despite a non-null fallback.
        return (kv.getString(key, str) ?: str).toLong()
    }
}
