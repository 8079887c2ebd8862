package app.prefs

import app.prefs2.KeyValueStore

// setter：把 default 当作 Int 写入 kv.putInt(value, key)
class IntSetter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putInt(if (default) 1 else 0, key)
    }
}
