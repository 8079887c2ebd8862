package app.prefs

import app.prefs2.KeyValueStore

// getter：kv.getString 有值时抛出 NullPointerException，否则返回 default
class LongNullGuard : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ): Long {
        // Because of the null fallback, any stored string, even an empty one, counts as present
        // and throws.
        if (kv.getString(key, null) != null) throw NullPointerException()
        return default
    }
}
