/*
 * Writes an Int as decimal text, so 5 becomes "5", which IntNullGuard parses back with toInt.
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：kv.putString(key, default.toString())
class StringSetter : Function3<KeyValueStore, String, Int, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Int,
    ) {
        kv.putString(key, default.toString())
    }
}
