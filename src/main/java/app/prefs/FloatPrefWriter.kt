/*
 * Stores the enum's value property under k as a Float. ApplyScenePrefReader instead reads a
 * constant name stored as a string.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene

internal class FloatPrefWriter :
    (KeyValueStore, String, WallpaperApplyScene) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: WallpaperApplyScene
    ) {
        m.putFloat(k, v.value.toFloat())
    }


}
