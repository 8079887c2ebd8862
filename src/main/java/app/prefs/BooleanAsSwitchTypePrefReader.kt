/*
 * Reads k as a boolean, using value cast to Boolean as the default, and returns that boolean cast
 * to SwitchWallpaperType.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

class BooleanAsSwitchTypePrefReader:
    Function3<KeyValueStore,String, SwitchWallpaperType, SwitchWallpaperType> {
    override fun invoke(kv: KeyValueStore, k: String, value: SwitchWallpaperType) =
        kv.getBoolean(k,value as Boolean) as SwitchWallpaperType
}
