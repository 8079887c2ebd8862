package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo

// setter：把 value 当作 Int 写入 kv.putInt(value, key)
class VipInfoIntSetter : Function3<KeyValueStore, String, VipInfo, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: VipInfo,
    ) {
        kv.putInt(default as Int, key)
    }
}
