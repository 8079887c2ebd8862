/*
 * Reads the scene number as a float, using the given scene's value as the default, then truncates
 * it with toInt and maps it back through fromValue, so 2.7f gives scene 2.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

class SceneFloatReader : Function3<KeyValueStore, String, WallpaperApplyScene, WallpaperApplyScene> {
    override fun invoke(store: KeyValueStore, key: String, value: WallpaperApplyScene): WallpaperApplyScene {
        return WallpaperApplyScene.fromValue(store.getFloat(key, value.value.toFloat()).toInt())
    }
}
