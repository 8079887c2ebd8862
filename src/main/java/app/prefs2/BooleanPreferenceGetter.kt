/*
 * Reads a Boolean under a key; the default passed must be a Boolean.
 */
package app.prefs2

object BooleanPreferenceGetter : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        return kv.getBoolean(k, value as Boolean)
    }
}
