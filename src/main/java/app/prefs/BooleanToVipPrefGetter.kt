/*
 * Reads the key with getBoolean, passing the VipInfo default cast to Boolean, then casts the
 * Boolean result back to VipInfo.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo

class BooleanToVipPrefGetter : Function3<KeyValueStore, String, VipInfo, VipInfo> {
    override fun invoke(kv: KeyValueStore, k: String, v: VipInfo): VipInfo {
        return kv.getBoolean(k, v as Boolean) as VipInfo
    }
}
