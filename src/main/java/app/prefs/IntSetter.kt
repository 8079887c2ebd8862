package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：把 default 当作 Int 写入 kv.putInt(value, key)
class IntSetter : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putInt(if (default) 1 else 0, key)
    }
}
