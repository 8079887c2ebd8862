package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：kv.putLong(key, value as Long)
class LongSetter : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putLong(key, default as Long)
    }
}
