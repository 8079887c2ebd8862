/*
 * A null value removes k; otherwise Gson writes it as quoted JSON text, so abc is stored as "abc"
 * with the quotes.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class ObjectJsonPrefWriter: Function3<KeyValueStore,String, String?, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: String?) {
        if(value == null) kv.remove(k) else kv.putString(k,GsonProvider.gson.toJson(value))
    }
}
