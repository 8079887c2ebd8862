/*
 * Reads an Int slot for a VipInfo-typed preference, passing the default as the Int fallback and
 * returning the stored value cast to VipInfo.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo

// getter：以 default 作缺省值调用 kv.getInt(key, ...)，结果按 VipInfo 返回
class VipInfoIntGetter : Function3<KeyValueStore, String, VipInfo, VipInfo> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: VipInfo,
    ): VipInfo {
        return kv.getInt(key, default as Int) as VipInfo
    }
}
