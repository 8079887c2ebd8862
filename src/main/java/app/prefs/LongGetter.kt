package app.prefs

import app.prefs2.KeyValueStore

// getter：以 default 作缺省值调用 kv.getLong(key, ...)，结果按 Boolean 返回
class LongGetter : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ): Boolean {
        return kv.getLong(key, if (default) 1L else 0L) != 0L
    }
}
