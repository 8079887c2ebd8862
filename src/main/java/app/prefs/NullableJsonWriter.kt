package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider
import functions.TriFunction

/**
 * A null value removes the key; true is stored as the string "true".
 */
class NullableJsonWriter : TriFunction<KeyValueStore, String, Boolean?, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean?) {
        if (value == null) {
            store.remove(key)
        } else {
            val json = GsonProvider.gson.toJson(value)
            store.putString(key, json)
        }
    }
}
