/*
 * A null value removes the key, while true or false is written as Gson's JSON text, "true" or
 * "false", under the key.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class JsonWriter : Function3<KeyValueStore, String, Boolean?, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean?) {
        if (value == null) store.remove(key)
        else store.putString(
            key,
            GsonProvider.gson.toJson(value)
        )
    }
}
