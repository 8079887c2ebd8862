/*
 * Reads the scene number as a long, using the given scene's value as the default, then narrows it
 * with toInt and maps it back through fromValue.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

class SceneReader : Function3<KeyValueStore, String, WallpaperApplyScene, WallpaperApplyScene> {
    override fun invoke(store: KeyValueStore, key: String, value: WallpaperApplyScene): WallpaperApplyScene {
        return WallpaperApplyScene.fromValue(store.getLong(key, value.value.toLong()).toInt())
    }
}
