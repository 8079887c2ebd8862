package app.prefs

import app.prefs2.KeyValueStore

// getter：把 default 当作 Int 缺省值调用 kv.getInt(key, ...)，结果按 Long 返回
class IntAsLongGetter : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ): Long {
        return kv.getInt(key, default.toInt()).toLong()
    }
}
