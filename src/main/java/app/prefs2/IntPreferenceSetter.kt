/*
 * Writes an Int under a key; this putInt takes the value before the key.
 */
package app.prefs2

object IntPreferenceSetter : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?) {
        kv.putInt(value as Int, k)
    }
}
