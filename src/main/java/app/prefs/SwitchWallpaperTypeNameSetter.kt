/*
 * Singleton setter that stores the constant's name as text; SwitchWallpaperTypeGetter maps it back
 * by matching names and falls back to its default.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

// setter：kv.putString(key, value.name)
object SwitchWallpaperTypeNameSetter : Function3<KeyValueStore, String, SwitchWallpaperType, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: SwitchWallpaperType,
    ) {
        kv.putString(key, (default as Enum<*>).name)
    }
}
