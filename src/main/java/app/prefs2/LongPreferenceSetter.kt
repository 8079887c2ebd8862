/*
 * Writes a Long under a key; the value must be a non-null Long.
 */
package app.prefs2

object LongPreferenceSetter : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?) {
        kv.putLong(k, value as Long)
    }
}
