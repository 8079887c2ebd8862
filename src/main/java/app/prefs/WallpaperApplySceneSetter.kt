/*
 * Writes a nullable WallpaperApplyScene as Gson JSON, and deletes the key on null so the slot
 * reads as absent.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.quademex.utils.GsonProvider

// setter：同 GsonSetter，但类型绑定为 WallpaperApplyScene
class WallpaperApplySceneSetter : Function3<KeyValueStore, String, WallpaperApplyScene?, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: WallpaperApplyScene?,
    ) {
        if (default == null) {
            kv.remove(key)
        } else {
            // toJson serializes the object with the Gson instance from GsonProvider, so its output
            // follows that instance's configuration.
            kv.putString(key, GsonProvider.gson.toJson(default))
        }
    }
}
