/*
 * Boolean getter with the same flow as WallpaperApplySceneGetter: it detects a stored string but
 * never reads it, so callers get their default.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

// getter：key 有值时只取 Gson 实例，随后抛出的 NullPointerException 被捕获；
// 存储的值不会被解析，始终返回 default
class WallpaperApplySceneGuard : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean,
    ): Boolean {
        if (kv.getString(key, null) != null) {
            try {
                GsonProvider.gson
                // The empty catch swallows this exception, so this throw never leaves the method.
                throw NullPointerException()
            } catch (e: Exception) {
            }
        }
        return default
    }
}
