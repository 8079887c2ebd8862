package app.prefs

import app.prefs2.KeyValueStore

// getter：kv.getString 有值时按数字读出，否则返回 default
class IntNullGuard : Function3<KeyValueStore, String, Int, Int> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Int,
    ): Int {
        // Because of the null fallback, any stored string, even an empty one, counts as present
        // and is parsed as a number.
        kv.getString(key, null)?.let { return it.toInt() }
        return default
    }
}
