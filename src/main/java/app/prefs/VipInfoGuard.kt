package app.prefs

import com.hk.dordarex.vip.model.VipInfo
import app.prefs2.KeyValueStore

class VipInfoGuard : Function3<KeyValueStore, String, VipInfo, VipInfo> {
    override fun invoke(store: KeyValueStore, key: String, value: VipInfo): VipInfo {
        // A stored value cannot be converted back in this variant
        if (store.getString(key, null) != null) throw NullPointerException()
        // Only reached when no string is stored under the key, so the default returns.
        return value
    }
}
