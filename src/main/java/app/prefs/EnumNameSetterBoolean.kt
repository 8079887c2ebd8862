package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：把 value 当作 Enum，putString(key, value.name)
class EnumNameSetterBoolean : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putString(key, (default as Enum<*>).name)
    }
}
