package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：kv.putInt(value.toInt(), key)
class IntSetterString : TriFunction<KeyValueStore, String, String, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: String,
    ) {
        kv.putInt(default.toInt(), key)
    }
}
