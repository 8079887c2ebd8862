/*
 * Reads a Float under a key; the default passed must be a Float.
 */
package app.prefs2

object FloatPreferenceGetter : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        return kv.getFloat(k, value as Float)
    }
}
