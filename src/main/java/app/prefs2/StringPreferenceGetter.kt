/*
 * Reads a String under a key; the default must be a non-null String.
 */
package app.prefs2

object StringPreferenceGetter : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        return kv.getString(k, value as String)
    }
}
