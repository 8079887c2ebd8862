/*
 * When v is null, removes key k. Otherwise stores v serialized by the shared Gson instance, so
 * true is stored as the JSON text true.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

internal class JsonPrefWriter : (KeyValueStore, String, Boolean?) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean?,
    ) {
        if (v == null) m.remove(k)
        else m.putString(k, GsonProvider.gson.toJson(v))
    }
}
