package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：kv.putString(key, default.toString())
class StringSetterLong : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ) {
        kv.putString(key, default.toString())
    }
}
