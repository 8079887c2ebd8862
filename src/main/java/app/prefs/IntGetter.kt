package app.prefs

import app.prefs2.KeyValueStore

// getter：以 default 作缺省值调用 kv.getInt(key, ...)，结果按 Boolean 返回
class IntGetter : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ): Boolean {
        return kv.getInt(key, if (default) 1 else 0) != 0
    }
}
