/*
 * Casts v to Enum and stores the constant's name under k. A VipInfo that is not an enum throws
 * ClassCastException.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo

internal class VipEnumPrefWriter:(KeyValueStore, String, VipInfo)->Unit{
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: VipInfo,
    ) {
        m.putString(k, (v as Enum<*>).name)
    }
}
