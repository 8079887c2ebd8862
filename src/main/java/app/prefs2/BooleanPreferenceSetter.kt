/*
 * Writes a Boolean under a key; the value must be a non-null Boolean.
 */
package app.prefs2

object BooleanPreferenceSetter : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?) {
        kv.putBoolean(k, value as Boolean)
    }
}
