package app.prefs

import app.prefs2.KeyValueStore
import func.TriFunction

// setter：kv.putFloat(key, value as Float)
class FloatSetterBoolean : TriFunction<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putFloat(key, default as Float)
    }
}
