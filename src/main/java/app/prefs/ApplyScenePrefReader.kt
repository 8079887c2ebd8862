package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

internal class ApplyScenePrefReader :
    (KeyValueStore, String, WallpaperApplyScene) -> WallpaperApplyScene {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: WallpaperApplyScene
    ) = (v as String).let { default ->
        m.getString(k, default) ?: default
    } as WallpaperApplyScene


}
