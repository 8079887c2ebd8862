package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo
import functions.TriFunction

class VipInfoWriter : TriFunction<KeyValueStore, String, VipInfo, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: VipInfo) {
        store.putString(key, value as String)
    }
}
