/*
 * Saves a nullable Boolean as JSON text under a key, or clears the key when the value is null.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class NullableJsonWriter : Function3<KeyValueStore, String, Boolean?, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean?) {
        if (value == null) {
            store.remove(key)
        } else {
            // For true this yields the string "true".
            val json = GsonProvider.gson.toJson(value)
            store.putString(key, json)
        }
    }
}
