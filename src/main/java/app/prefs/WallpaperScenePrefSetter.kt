/*
 * Stores the scene's enum name, which is the form WallpaperScenePrefGetter matches when reading it
 * back.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

object WallpaperScenePrefSetter : Function3<KeyValueStore, String, WallpaperApplyScene, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: WallpaperApplyScene) {
        kv.putString(k, v.name)
    }
}
