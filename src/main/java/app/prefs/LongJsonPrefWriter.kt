/*
 * A null value removes k; otherwise Gson serializes the long, so 42 is stored as the string 42.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class LongJsonPrefWriter: Function3<KeyValueStore,String, Long?, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Long?) {
        if(value == null) kv.remove(k) else kv.putString(k,GsonProvider.gson.toJson(value))
    }
}
