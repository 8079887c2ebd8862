/*
 * Stores the constant's name as text, the same format as SwitchWallpaperTypeNameSetter; if a
 * constant is renamed, names already stored no longer match on read.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

// setter：把 default 当作 String 写入 kv.putString(key, ...)
class SwitchWallpaperTypeStringSetter : Function3<KeyValueStore, String, SwitchWallpaperType, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: SwitchWallpaperType,
    ) {
        kv.putString(key, default.name)
    }
}
