/*
 * Writes a nullable string as JSON text, or deletes the key when the value is null.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class JsonPrefSetter : Function3<KeyValueStore, String, String?, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: String?) {
        if (v == null) {
            kv.remove(k)
        } else {
            // Gson quotes the string, so abc is stored as "abc" with the quotes included.
            kv.putString(k, GsonProvider.gson.toJson(v))
        }
    }
}
