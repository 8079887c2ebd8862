package app.prefs

import app.prefs2.KeyValueStore

// getter：kv.getString 有值时按数字读出，否则返回 default
class LongNullGuard : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ): Long {
        // Because of the null fallback, any stored string, even an empty one, counts as present
        // and is parsed as a number.
        kv.getString(key, null)?.let { return it.toLong() }
        return default
    }
}
