/*
 * Writes a String under a key; the value must be a non-null String.
 */
package app.prefs2

object StringPreferenceSetter : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?) {
        kv.putString(k, value as String)
    }
}
