package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：kv.putString(key, default.toString())
class EnumSetter : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putString(key, default.toString())
    }
}
