/*
 * Writes a Float under a key; the value must be a non-null Float.
 */
package app.prefs2

object FloatPreferenceSetter : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?) {
        kv.putFloat(k, value as Float)
    }
}
