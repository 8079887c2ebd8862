package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType

// getter：
//  先 getString 判空，取出 name → values().firstOrNull { it.name == name } 匹配
//  没匹配上 → 返回 default
class SwitchWallpaperTypeGetter : Function3<KeyValueStore, String, SwitchWallpaperType, SwitchWallpaperType> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: SwitchWallpaperType,
    ): SwitchWallpaperType {
        // The null fallback separates a missing key from any stored string, including an empty
        // one.
        val name = kv.getString(key, null)
        if (name != null) {
            // The name must match exactly, case included. Unknown names return default instead of
            // throwing as valueOf would, e.g. a stored "FOO" with no such constant.
            return SwitchWallpaperType.values().firstOrNull { it.name == name } ?: default
        }
        return default
    }
}
