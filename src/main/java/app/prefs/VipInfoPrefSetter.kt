package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo

/**
 * Writer for VipInfo-typed properties that stores through putBoolean under k.
 */
class VipInfoPrefSetter : Function3<KeyValueStore, String, VipInfo, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: VipInfo) {
        kv.putBoolean(k, v as Boolean)
    }
}
