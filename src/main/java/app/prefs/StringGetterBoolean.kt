package app.prefs

import app.prefs2.KeyValueStore

// getter：
//  把 default 当作 String 缺省值 → getString(key, str) ?: str，结果按 Boolean 返回
class StringGetterBoolean : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ): Boolean {
        val str = default.toString()
        // The elvis keeps the default if the store returns null despite a non-null fallback.
        return (kv.getString(key, str) ?: str).toBoolean()
    }
}
