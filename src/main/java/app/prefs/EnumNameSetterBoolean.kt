/*
 * Stores a Boolean as the string "true" or "false"; the parameter named default is the value
 * written.
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：putString(key, value.toString())
class EnumNameSetterBoolean : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ) {
        kv.putString(key, default.toString())
    }
}
