/*
 * Reads the stored name under k, with v's name as the default, and returns the enum constant with
 * that exact name. If nothing is stored or the name matches no constant, v is returned.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

internal class ApplyScenePrefReader :
    (KeyValueStore, String, WallpaperApplyScene) -> WallpaperApplyScene {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: WallpaperApplyScene
    ) = m.getString(k, v.name)?.let { stored ->
        WallpaperApplyScene.values().firstOrNull { it.name == stored }
    } ?: v


}
