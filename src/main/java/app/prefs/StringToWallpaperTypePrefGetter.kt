/*
 * Reads an enum saved by name, falling back to the default's name when the key is missing or its
 * string is null.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

class StringToWallpaperTypePrefGetter : Function3<KeyValueStore, String, SwitchWallpaperType, SwitchWallpaperType> {
    override fun invoke(kv: KeyValueStore, k: String, v: SwitchWallpaperType): SwitchWallpaperType {
        val defaultString = v.name
        // valueOf throws IllegalArgumentException when the stored text matches no constant,
        // whereas WallpaperScenePrefGetter returns the default in that case.
        return SwitchWallpaperType.valueOf(kv.getString(k, defaultString) ?: defaultString)
    }
}
