/*
 * Reads an ordinal from k, defaulting to value.ordinal so a missing key returns value; an
 * out-of-range int throws ArrayIndexOutOfBoundsException.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

class SwitchTypeIntPrefReader: Function3<KeyValueStore,String, SwitchWallpaperType, SwitchWallpaperType> {
    override fun invoke(kv: KeyValueStore, k: String, value: SwitchWallpaperType) =
        SwitchWallpaperType.values()[kv.getInt(k,value.ordinal)]
}
