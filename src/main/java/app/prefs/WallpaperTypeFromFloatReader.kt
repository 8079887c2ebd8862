/*
 * Reads a float under k as an index into SwitchWallpaperType.values(). The default is passed in as
 * its ordinal.
 */
package app.prefs

import com.hk.dordarex.base.SwitchWallpaperType
import app.prefs2.KeyValueStore

internal class WallpaperTypeFromFloatReader : Function3<KeyValueStore, String, SwitchWallpaperType, SwitchWallpaperType> {
    /**
     * The float is truncated, so 1.9f selects ordinal 1. An index below zero or past the last
     * constant throws ArrayIndexOutOfBoundsException.
     */
    override fun invoke(kv: KeyValueStore, k: String, v: SwitchWallpaperType): SwitchWallpaperType =
        SwitchWallpaperType.values()[kv.getFloat(k, v.ordinal.toFloat()).toInt()]
}
