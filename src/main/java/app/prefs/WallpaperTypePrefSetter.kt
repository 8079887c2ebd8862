/*
 * Saves the enum's ordinal as a float, so the first constant is stored as 0.0f and reordering the
 * constants changes what stored values mean.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

class WallpaperTypePrefSetter : Function3<KeyValueStore, String, SwitchWallpaperType, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: SwitchWallpaperType) {
        kv.putFloat(k, v.ordinal.toFloat())
    }
}
