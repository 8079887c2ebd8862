/*
 * Stores a nullable Boolean as JSON text. Null deletes the key, while true or false is serialized
 * by the shared Gson instance.
 */
package app.prefs

import com.hk.quademex.utils.GsonProvider
import app.prefs2.KeyValueStore

internal class JsonValueWriter2 : Function3<KeyValueStore, String, Boolean?, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean?) {
        if(null == v) {
            kv.remove(k)
        } else {
            // Gson renders a Boolean as the bare text true or false, with no quotes.
            val s2 = GsonProvider.gson.toJson(v)
            kv.putString(k, s2)
        }
    }
}
