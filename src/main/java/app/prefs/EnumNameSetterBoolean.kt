package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：putString(key, value.toString())
class EnumNameSetterBoolean : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putString(key, default.toString())
    }
}
