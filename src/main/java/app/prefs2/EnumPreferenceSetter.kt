/*
 * Stores an enum value as its constant name string under the key.
 */
package app.prefs2

object EnumPreferenceSetter : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?) {
        kv.putString(k, (value as Enum<*>).name)
    }
}
