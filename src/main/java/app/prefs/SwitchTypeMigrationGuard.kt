/*
 * Reads a nullable SwitchWallpaperType for a key and, whatever the store holds, returns the
 * caller's default, null included.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.quademex.utils.GsonProvider

class SwitchTypeMigrationGuard : Function3<KeyValueStore, String, SwitchWallpaperType?, SwitchWallpaperType?> {
    override fun invoke(store: KeyValueStore, key: String, default: SwitchWallpaperType?): SwitchWallpaperType? {
        // A stored value is never decoded; the default is returned either way.
        return if (store.getString(key, null) != null) {
            // The exception thrown inside the try is caught below, so this branch also ends in the
            // default.
            try {
                GsonProvider.gson
                throw NullPointerException()
            } catch (e: Exception) {
                default
            }
        } else {
            default
        }
    }
}
