/*
 * Singleton getter that passes the key and Boolean default straight to the store's getBoolean,
 * with no conversion.
 */
package app.prefs

import app.prefs2.KeyValueStore

// getter：kv.getBoolean(key, default)
object BooleanDefaultGetter : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ): Boolean {
        return kv.getBoolean(key, default)
    }
}
