/*
 * Hands the scene's int value and the key to putInt, with no other conversion of the scene.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

class SceneWriter : Function3<KeyValueStore, String, WallpaperApplyScene, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: WallpaperApplyScene) {
        store.putInt(value.value, key)
    }
}
