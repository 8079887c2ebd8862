package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：kv.putBoolean(key, value != 0L)
class BooleanSetter : TriFunction<KeyValueStore, String, Long, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Long,
    ) {
        kv.putBoolean(key, default != 0L)
    }
}
