/*
 * Reads a Long under k as an ordinal of SwitchWallpaperType, the form that WallpaperTypeWriter
 * stores.
 */
package app.prefs

import com.hk.dordarex.base.SwitchWallpaperType
import app.prefs2.KeyValueStore

internal class WallpaperTypeReader : Function3<KeyValueStore, String, SwitchWallpaperType, SwitchWallpaperType> {
    /**
     * toInt keeps the low 32 bits, and an index outside values() throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun invoke(kv: KeyValueStore, k: String, v: SwitchWallpaperType): SwitchWallpaperType =
        SwitchWallpaperType.values()[kv.getLong(k, v.ordinal.toLong()).toInt()]
}
