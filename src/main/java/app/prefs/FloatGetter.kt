package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// getter：把 default 当作 Float 缺省值调用 kv.getFloat(key, ...)，
// 再把 Float 结果强转回 Boolean。
class FloatGetter : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ): Boolean {
        return kv.getFloat(key, default as Float) as Boolean
    }
}
