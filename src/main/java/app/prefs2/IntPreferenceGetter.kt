/*
 * Reads an Int under a key; the default passed must be an Int.
 */
package app.prefs2

object IntPreferenceGetter : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        return kv.getInt(k, value as Int)
    }
}
