/*
 * Stores the scene's int value widened to a long, so a scene with value 3 is written as 3L.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

class SceneLongWriter : Function3<KeyValueStore, String, WallpaperApplyScene, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: WallpaperApplyScene) {
        store.putLong(key, value.value.toLong())
    }
}
