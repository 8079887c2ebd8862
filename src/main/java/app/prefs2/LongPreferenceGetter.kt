/*
 * Reads a Long under a key; the default passed must be a Long.
 */
package app.prefs2

object LongPreferenceGetter : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        return kv.getLong(k, value as Long)
    }
}
