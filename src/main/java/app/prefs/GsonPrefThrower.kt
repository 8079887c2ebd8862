/*
 * Runs the same steps as GsonPrefGetter. The stored string is only checked for presence and never
 * parsed, and any exception in the try block is caught, so the result is the default v.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class GsonPrefThrower : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        if (!kv.contains(k) || kv.getString(k, null) == null) return v
        // 读取总是失败，回退到默认值
        try {
            GsonProvider.gson
            throw NullPointerException()
        } catch (e: Exception) {
        }
        return v
    }
}
