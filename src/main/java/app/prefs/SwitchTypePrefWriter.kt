/*
 * Stores value under k through putBoolean after casting the SwitchWallpaperType to Boolean.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

class SwitchTypePrefWriter: Function3<KeyValueStore,String, SwitchWallpaperType, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: SwitchWallpaperType) {
        kv.putBoolean(k,value as Boolean)
    }
}
