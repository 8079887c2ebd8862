/*
 * Reads a scene saved by its enum name. It returns the default v when the key is absent, when its
 * string is null, or when the string names no constant.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

class WallpaperScenePrefGetter : Function3<KeyValueStore, String, WallpaperApplyScene, WallpaperApplyScene> {
    override fun invoke(kv: KeyValueStore, k: String, v: WallpaperApplyScene): WallpaperApplyScene {
        if (kv.contains(k)) {
            val string = kv.getString(k, null)
            if (string != null) {
                // 按枚举名称查找保存的值，找不到时使用默认值
                val scene = WallpaperApplyScene::class.java.enumConstants?.firstOrNull { it.name == string }
                if (scene != null) {
                    return scene
                }
            }
        }
        return v
    }
}
