package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：kv.putString(key, default.toString())
class StringSetter : TriFunction<KeyValueStore, String, Int, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Int,
    ) {
        kv.putString(key, default.toString())
    }
}
