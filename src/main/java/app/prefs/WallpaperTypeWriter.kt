/*
 * Stores a SwitchWallpaperType as its ordinal in a Long, so reordering the enum constants changes
 * what stored values mean.
 */
package app.prefs

import com.hk.dordarex.base.SwitchWallpaperType
import app.prefs2.KeyValueStore

internal class WallpaperTypeWriter : Function3<KeyValueStore, String, SwitchWallpaperType, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: SwitchWallpaperType) { kv.putLong(k, v.ordinal.toLong()) }
}
