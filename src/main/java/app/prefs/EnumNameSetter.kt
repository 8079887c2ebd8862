/*
 * Stores an Int as its decimal text, so 42 is written as the string "42".
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：putString(key, value.toString())
class EnumNameSetter : Function3<KeyValueStore, String, Int, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Int,
    ) {
        kv.putString(key, default.toString())
    }
}
