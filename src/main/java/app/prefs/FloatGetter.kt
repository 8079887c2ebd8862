package app.prefs

import app.prefs2.KeyValueStore

// getter：把 default 当作 Float 缺省值调用 kv.getFloat(key, ...)，
// 再按 Float 结果是否非零返回 Boolean。
class FloatGetter : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ): Boolean {
        return kv.getFloat(key, if (default) 1f else 0f) != 0f
    }
}
