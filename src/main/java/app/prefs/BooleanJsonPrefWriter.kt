/*
 * A null value removes k; otherwise Gson serializes the boolean, so true is stored as the string
 * true.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class BooleanJsonPrefWriter: Function3<KeyValueStore,String,Boolean?,Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean?) {
        if(value == null) kv.remove(k) else kv.putString(k,GsonProvider.gson.toJson(value))
    }
}
