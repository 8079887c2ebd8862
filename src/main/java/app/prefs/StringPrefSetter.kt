package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

/**
 * Stores the scene enum's toString text, which for a Kotlin enum is its name unless toString is
 * overridden.
 */
class StringPrefSetter : Function3<KeyValueStore, String, WallpaperApplyScene, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: WallpaperApplyScene) {
        kv.putString(k, v.toString())
    }
}
