/*
 * Reads the string under the key, passing value cast to String as the default, and casts the
 * result to VipInfo; a null read returns value.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo

class VipInfoReader : Function3<KeyValueStore, String, VipInfo, VipInfo> {
    override fun invoke(store: KeyValueStore, key: String, value: VipInfo): VipInfo {
        return (store.getString(key, value as String) ?: value) as VipInfo
    }
}
