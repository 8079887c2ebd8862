/*
 * Encodes a Boolean as a float, true as 1f and false as 0f, the form FloatGetter decodes by
 * comparing with 0f.
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：kv.putFloat(key, if (value) 1f else 0f)
class FloatSetter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putFloat(key, if (default) 1f else 0f)
    }
}
