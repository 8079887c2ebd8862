package app.prefs

import com.hk.dordarex.base.SwitchWallpaperType
import functions.TriFunction
import app.prefs2.KeyValueStore

internal class WallpaperTypeWriter : TriFunction<KeyValueStore, String, SwitchWallpaperType, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: SwitchWallpaperType) { kv.putLong(k, v.ordinal.toLong()) }
}
