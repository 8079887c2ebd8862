/*
 * Saves a nullable SwitchWallpaperType under a key as the JSON text produced by the shared Gson,
 * or removes the key when the value is null.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.quademex.utils.GsonProvider

class SwitchTypeJsonStore : Function3<KeyValueStore, String, SwitchWallpaperType?, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: SwitchWallpaperType?) {
        if (value == null) {
            store.remove(key)
        } else {
            val json = GsonProvider.gson.toJson(value)
            store.putString(key, json)
        }
    }
}
