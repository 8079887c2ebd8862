/*
 * Casts the VipInfo to String and stores that text under the key.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo

class VipInfoWriter : Function3<KeyValueStore, String, VipInfo, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: VipInfo) {
        store.putString(key, value as String)
    }
}
