package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene
import functions.TriFunction

class SceneWriter : TriFunction<KeyValueStore, String, WallpaperApplyScene, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: WallpaperApplyScene) {
        store.putInt(value.value, key)
    }
}
