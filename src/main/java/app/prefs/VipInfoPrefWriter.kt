/*
 * A null value removes k; otherwise Gson serializes the VipInfo to JSON text and stores it as a
 * string under k.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo
import com.hk.quademex.utils.GsonProvider

object VipInfoPrefWriter: Function3<KeyValueStore,String,VipInfo?,Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: VipInfo?) {
        if(value == null) kv.remove(k) else kv.putString(k,GsonProvider.gson.toJson(value))
    }
}
