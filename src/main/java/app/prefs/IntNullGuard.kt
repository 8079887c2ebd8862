package app.prefs

import app.prefs2.KeyValueStore

// getter：kv.getString 有值时抛出 NullPointerException，否则返回 default
class IntNullGuard : Function3<KeyValueStore, String, Int, Int> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Int,
    ): Int {
        // Because of the null fallback, any stored string, even an empty one, counts as present
        // and throws.
        if (kv.getString(key, null) != null) throw NullPointerException()
        return default
    }
}
