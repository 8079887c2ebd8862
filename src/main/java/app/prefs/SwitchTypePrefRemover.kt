/*
 * Stores value.ordinal under k through putInt's int-then-key order, the form
 * SwitchTypeIntPrefReader reads back.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

class SwitchTypePrefRemover: Function3<KeyValueStore,String, SwitchWallpaperType, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: SwitchWallpaperType) {
        kv.putInt(value.ordinal,k)
    }
}
