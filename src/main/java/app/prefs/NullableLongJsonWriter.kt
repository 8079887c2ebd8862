/*
 * Saves a nullable Long as JSON text under a key, or clears the key when the value is null.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class NullableLongJsonWriter : Function3<KeyValueStore, String, Long?, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long?) {
        if (value == null) {
            store.remove(key)
        } else {
            // For 42 this yields the string "42".
            val json = GsonProvider.gson.toJson(value)
            store.putString(key, json)
        }
    }
}
