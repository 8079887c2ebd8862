/*
 * Saves a nullable Int as JSON text under a key, or clears the key when the value is null.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class NullableJsonStore : Function3<KeyValueStore, String, Int?, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Int?) {
        if (value == null) {
            store.remove(key)
        } else {
            // Gson turns 5 into the string "5".
            val json = GsonProvider.gson.toJson(value)
            store.putString(key, json)
        }
    }
}
