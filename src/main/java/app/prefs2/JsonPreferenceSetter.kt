/*
 * Encodes a value to JSON with the shared Gson instance and stores that string under the key.
 */
package app.prefs2

import com.hk.quademex.utils.GsonProvider

object JsonPreferenceSetter : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?) {
        // A null value removes the key, so JsonPreferenceGetter then returns its default.
        if (value == null) {
            kv.remove(k)
            return
        }
        val elem = GsonProvider.gson.toJson(value)
        kv.putString(k, elem)
    }
}
