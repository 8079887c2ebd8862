package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：putString(key, value.toString())
class EnumNameSetterLong : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ) {
        kv.putString(key, default.toString())
    }
}
